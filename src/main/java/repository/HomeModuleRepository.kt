package repository

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitAlarms
import com.weldaza.fma.feature.home.data.toClassVisit
import com.weldaza.fma.feature.home.data.toEnrollmentSummary
import com.google.gson.Gson
import domain.VisitRecord
import errors.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.WapPromo
import retrofit2.HttpException
import java.io.IOException
import java.net.HttpURLConnection

/**
 * The selected member's home: their upcoming visits and their last completed one, from the club's API.
 * [module] holds the latest load; [refresh] loads it again (booking, cancelling and confirming do).
 */
class HomeModuleRepository(
    private val service: HomeService,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val gson: Gson,
    private val visitAlarms: VisitAlarms,
) {
    /** One member's home. */
    data class HomeModule(
        val identityUserId: String,
        val upcoming: List<VisitRecord.EnrollmentSummary>,
        val lastVisit: VisitRecord.ClassVisit?,
    )

    private val _module = MutableStateFlow<HomeModule?>(null)
    val module: StateFlow<HomeModule?> = _module.asStateFlow()

    /** Loads the selected member's home; none when signed out. The API out of reach is a [NoNetworkException]. */
    suspend fun refresh(): HomeModule? {
        val userId = getSelectedIdentityUserId()?.value
        val module = try {
            // Signed out, no API call is made and the module becomes null.
            userId?.let {
                // Only the first entry of the last-visit list counts; an empty list leaves
                // lastVisit null.
                val last = service.lastVisit(it).firstOrNull()
                HomeModule(
                    identityUserId = it,
                    upcoming = service.upcomingVisits(it).map { visit -> visit.toEnrollmentSummary() },
                    lastVisit = last?.toClassVisit(),
                )
            }
        } catch (e: IOException) {
            // Only I/O failures become NoNetworkException; an HttpException is not an IOException
            // and passes unchanged.
            throw NoNetworkException(e)
        }
        /**
         * Set only after both calls succeed, so a failed load leaves the previous module and
         * alarms as they were.
         */
        _module.value = module
        /**
         * Signed out, the alarms get an empty list.
         */
        visitAlarms.update(module?.upcoming.orEmpty())
        return module
    }

    /** Confirms that the selected member attends [visitId]; outside the class's sign-in window it can't. */
    suspend fun confirm(visitId: Long) {
        val userId = getSelectedIdentityUserId()?.value ?: throw ApplicationException("Not signed in")
        try {
            service.confirm(userId, visitId)
        } catch (e: HttpException) {
            // Only a 409 whose mapped message equals OUTSIDE_SIGN_IN_WINDOW exactly becomes
            // OutsideSignInWindowException; any other text maps as a plain error.
            throw if (e.code() == HttpURLConnection.HTTP_CONFLICT && ErrorMapper.map(e, gson).message == OUTSIDE_SIGN_IN_WINDOW) {
                OutsideSignInWindowException()
            } else {
                ErrorMapper.map(e, gson)
            }
        }
        // A refused confirm throws before this reload; a reload that fails after a successful
        // confirm still throws NoNetworkException.
        refresh()
    }

    /** The livestream of [visitId]: its state, and its link once it's open. */
    suspend fun livestream(visitId: Long): Pair<String, String?> {
        val userId = getSelectedIdentityUserId()?.value ?: throw ApplicationException("Not signed in")
        val answer = try {
            service.livestream(userId, visitId)
        } catch (e: HttpException) {
            // Only HTTP errors are mapped here; I/O failures pass as they are, unlike in refresh.
            throw ErrorMapper.map(e, gson)
        }
        return answer.state to answer.url
    }

    /** The promos of location [locationId]. */
    suspend fun promos(locationId: Long): List<WapPromo> =
        service.promos(locationId).map { WapPromo(it.id, it.title, it.imageUrl, it.url) }

    private companion object {
        const val OUTSIDE_SIGN_IN_WINDOW = "outside the sign-in window"
    }
}
