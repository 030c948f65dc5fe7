/*
 * Builds Home's card list from the repository's module flow and turns the member's taps into
 * one-off events for the screen. refresh decides whether to load, records the location and asks
 * HomeModuleRepository to refresh. The collector started in init shows each non-null module the
 * repository publishes, and shows it again when the location changes. Cancelling takes two steps:
 * onCancelClicked stores the card in pendingCancel and may ask the screen to confirm, then
 * cancelBooking or leaveWaitlist acts on that stored card. Load, confirm and livestream errors go
 * out on checkInState, while cancel and waitlist results use their own channels.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import adapter.Item
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.mapping.toClassVisit
import app.home.mapping.toEnrollmentSummary
import classrepository.ClassRepository
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.home.presentation.ClassSummary
import com.weldaza.fma.feature.home.presentation.EmptyUpcomingItem
import com.weldaza.fma.feature.home.presentation.LastVisitEntity
import com.weldaza.fma.feature.home.presentation.LastVisitItem
import com.weldaza.fma.feature.home.presentation.LoggedOutItem
import com.weldaza.fma.feature.home.presentation.NextVisitItem
import com.weldaza.fma.feature.home.presentation.UpcomingClassItem
import com.weldaza.fma.feature.home.presentation.UpcomingHeaderItem
import com.weldaza.fma.feature.home.presentation.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.VisitStatus
import com.weldaza.fma.feature.home.presentation.WhatsHotItem
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import domain.ClassType
import domain.EnrollmentState
import domain.ProviderInfo
import domain.VisitRecord
import i4.VisitMetrics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.AppLogger
import model.WapPromo
import repository.HomeModuleRepository

/**
 * Home: signed out, a card to sign in; signed in, the selected member's next visit, their upcoming classes,
 * their last visit ([lastVisitViewModel]) and the location's promos ([whatsHotViewModel]), with the actions on
 * them (confirm, cancel, leave a waitlist, join a livestream, open a class) as events for the screen.
 */
class HomeViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val homeModuleRepository: HomeModuleRepository,
    private val classRepository: ClassRepository,
    private val getSelectedLocation: GetSelectedLocation,
    val lastVisitViewModel: LastVisitViewModel,
    val whatsHotViewModel: WhatsHotViewModel,
) : ViewModel() {

    /**
     * Replaced as a whole list on each change; showModule may set it twice per module, first
     * without and then with the promos card.
     */
    private val _items = MutableLiveData<List<Item>>(emptyList())
    val items: LiveData<List<Item>> = _items

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    val openLocationPickerEvent = LiveEventChannel<Unit>()
    val loginEvent = LiveEventChannel<Unit>()
    val createAccountEvent = LiveEventChannel<Unit>()
    val classNavEvent = LiveEventChannel<ClassNavEvent>()
    val favoritesNavEvent = LiveEventChannel<ClassNavEvent>()
    val checkInState = LiveEventChannel<ViewModelState>()
    val liveStreamState = LiveEventChannel<LiveStreamState>()
    val cancelState = LiveEventChannel<CancelState>()
    val waitlistState = LiveEventChannel<WaitlistState>()
    val showBookTabEvent = LiveEventChannel<Unit>()
    val browseClassesEvent = LiveEventChannel<Unit>()
    val navigateHomeEvent = LiveEventChannel<Unit>()
    val navigateToUrlEvent = LiveEventChannel<String>()

    /** The last visit's card asks to review the visit (or to see the member's review of it). */
    val rateReviewEvent: LiveData<ReservationUiEvent> get() = lastVisitViewModel.reservationEvents

    /** The last visit's card asks to see the visit's metrics. */
    val performanceMetricsEvent = LiveEventChannel<VisitMetrics?>().apply {
        // Each last-visit event is forwarded as just its metrics, or null when the event itself is
        // null.
        addSource(lastVisitViewModel.lastVisitEvents) { setValue(it?.metrics) }
    }

    /** A promo of "what's hot" was tapped. */
    val promoSelectedEvent: LiveData<WapPromoGroupEntity> get() = whatsHotViewModel.promoGroup

    /** The new booking flow is not switched on: a class that can't be opened falls back to the booking screens. */
    val bookingFlowToggle: () -> Boolean = { false }

    /**
     * The identity user id of the module last shown. It is null while signed out or before
     * anything has been shown, and only then may an unforced refresh load.
     */
    private var loadedFor: String? = null
    /**
     * The running load, kept so that a newer refresh can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * The card the member asked to cancel, or to leave the waitlist of. onCancelClicked sets it,
     * and it is cleared only after a cancel succeeds.
     */
    private var pendingCancel: NextVisitViewModel? = null
    /** The location Home was loaded for: when it changes, the member's home shows again with that location's promos. */
    private val locationId = MutableStateFlow<Long?>(null)

    init {
        viewModelScope.launch {
            // combine emits again when locationId changes, so the current module is shown again
            // and its promos are reloaded for the new location. collectLatest abandons an
            // unfinished showModule when a newer value arrives, and null modules are skipped.
            combine(homeModuleRepository.module, locationId) { module, _ -> module }
                .collectLatest { module -> if (module != null) showModule(module) }
        }
    }

    /**
     * Loads Home again; unless [force]d, only when nothing is shown yet for the member the app acts for, or another
     * location is selected.
     */
    fun refresh(force: Boolean) {
        val signedIn = getUserLoginStatus.isLoggedIn()
        // Signed out, Home shows only the logged-out card. Clearing loadedFor lets the next
        // signed-in refresh load even when not forced.
        if (!signedIn) {
            loadedFor = null
            _isLoading.value = false
            _items.value = listOf(LoggedOutItem(this))
            return
        }
        // When Home is already loaded or loading and the refresh is not forced, only a location
        // change starts a load. For example, if Home was loaded at location 5 and 7 is now
        // selected, 7 != 5, so refresh(true) runs.
        if (!force && (loadedFor != null || loadJob?.isActive == true)) {
            viewModelScope.launch { if (getSelectedLocation().id != locationId.value) refresh(true) }
            return
        }
        // Cancelling the previous job keeps two refreshes from running at the same time.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The spinner shows only when nothing has been shown yet; later reloads keep the
            // existing cards on screen.
            if (loadedFor == null) _isLoading.value = true
            try {
                // Set before the refresh, so the unforced check above compares against the
                // location this load is for.
                locationId.value = getSelectedLocation().id
                homeModuleRepository.refresh()
            } catch (e: Exception) {
                AppLogger.tag("HomeViewModel").error(e, "Could not load Home")
                // After a failed load, the cards already shown stay on screen, and finally still
                // clears the spinner.
                checkInState.setValue(ViewModelState.Error(e))
            } finally {
                _isLoading.value = false
            }
        }
    }

    private suspend fun showModule(module: HomeModuleRepository.HomeModule) {
        // A module arriving after sign-out is ignored, so it does not replace the logged-out card.
        if (!getUserLoginStatus.isLoggedIn()) return
        loadedFor = module.identityUserId
        val upcoming = module.upcoming.map { it.toSummary() }
        val items = mutableListOf<Item>()
        // The first upcoming visit becomes the next-visit card; with no upcoming visits, the empty
        // card invites browsing instead.
        items += upcoming.firstOrNull()?.let { NextVisitItem(NextVisitViewModel(it, this)) } ?: EmptyUpcomingItem(this)
        // The header appears only with two or more visits. With 3 upcoming, Home shows the
        // next-visit card, the header and 2 upcoming-class rows.
        if (upcoming.size > 1) {
            items += UpcomingHeaderItem(this)
            items += upcoming.drop(1).map { UpcomingClassItem(UpcomingClassViewModel(it, this)) }
        }
        // The last-visit card is added only when the module has a last visit; the same view model
        // is reused across loads and receives the new visit.
        module.lastVisit?.let { visit ->
            lastVisitViewModel.setLastVisit(visit.toLastVisit())
            items += LastVisitItem(lastVisitViewModel)
        }
        // Published before the promos load, so the visits appear without waiting for them.
        _items.value = items
        val promos = loadPromos()
        // Promos are appended only when some exist and loadedFor still belongs to this module's
        // user. A sign-out during loadPromos clears loadedFor, so no promos are added in that
        // case.
        if (promos.isNotEmpty() && loadedFor == module.identityUserId) {
            whatsHotViewModel.setPromos(promos)
            _items.value = items + WhatsHotItem(whatsHotViewModel)
        }
    }

    /**
     * A failed promos call is logged and yields an empty list, so Home shows no what's-hot card
     * instead of failing.
     */
    private suspend fun loadPromos(): List<WapPromo> =
        runCatching { homeModuleRepository.promos(getSelectedLocation().id.toLong()) }
            .onFailure { AppLogger.tag("HomeViewModel").error(it, "Could not load the promos") }
            .getOrDefault(emptyList())

    fun onLocationSelectorClicked() {
        openLocationPickerEvent.setValue(Unit)
    }

    fun onLoginClicked() {
        loginEvent.setValue(Unit)
    }

    fun onCreateAccountClicked() {
        createAccountEvent.setValue(Unit)
    }

    fun onViewScheduleClicked() {
        showBookTabEvent.setValue(Unit)
    }

    fun onBrowseClassesClicked() {
        browseClassesEvent.setValue(Unit)
    }

    /** Opens the visit's class: its details when booked, reserving from its waitlist, else the fallback. */
    fun openVisit(summary: ClassSummary) {
        // Enrolled visits open details just as Booked ones do; Cancelled and Unknown visits get
        // Failed, the fallback.
        classNavEvent.setValue(when (summary.status) {
            VisitStatus.Waitlisted -> ClassNavEvent.Reserve(summary.itemId, isWaitlistAvailable = true)
            VisitStatus.Booked, is VisitStatus.Enrolled -> ClassNavEvent.Details(summary.itemId, isWaitlistAvailable = false)
            else -> ClassNavEvent.Failed(summary.itemId, isWaitlistAvailable = false)
        })
    }

    /** Joins the next visit's livestream, or confirms that the member attends it. */
    fun onConfirmClicked(card: NextVisitViewModel) {
        val summary = card.classSummary.value ?: return
        // Livestream classes skip confirming, and the state from the repository chooses the screen
        // event. Any state other than READY or TOO_EARLY counts as ended.
        if (summary.classType == ClassType.Livestream) {
            viewModelScope.launch {
                try {
                    val (state, url) = homeModuleRepository.livestream(summary.id)
                    liveStreamState.setValue(when (state) {
                        "READY" -> LiveStreamState.Ready(Uri.parse(url))
                        "TOO_EARLY" -> LiveStreamState.TooEarly
                        else -> LiveStreamState.Ended
                    })
                } catch (e: Exception) {
                    checkInState.setValue(ViewModelState.Error(e))
                }
            }
            return
        }
        // Skipped when the visit is already confirmed or a confirm is still running, so a double
        // tap sends only one request.
        if (summary.confirmed || card.confirmLoading.value == true) return
        card.confirmLoading.value = true
        viewModelScope.launch {
            try {
                homeModuleRepository.confirm(summary.id)
            } catch (e: Exception) {
                checkInState.setValue(ViewModelState.Error(e))
            } finally {
                card.confirmLoading.value = false
            }
        }
    }

    /** Leaving a waitlist asks first; an early cancel cancels at once; a late cancel asks first. */
    fun onCancelClicked(card: NextVisitViewModel) {
        val summary = card.classSummary.value ?: return
        pendingCancel = card
        // pendingCancel is set before the case is chosen. A visit that is neither waitlisted nor
        // early or late cancellable raises no event.
        when {
            summary.status == VisitStatus.Waitlisted -> waitlistState.setValue(WaitlistState.Left)
            summary.cancellationState == VisitCancellationState.EARLY_CANCELLABLE -> cancelBooking(false)
            summary.cancellationState == VisitCancellationState.LATE_CANCELLABLE ->
                cancelState.setValue(CancelState.Cancellable(isLateCancel = true))
        }
    }

    /** Cancels the booking the member asked to cancel ([isLateCancel] when it's within the late-cancel window). */
    fun cancelBooking(isLateCancel: Boolean) {
        // Acts only on the card stored by onCancelClicked; with no stored card, or no summary on
        // it, nothing happens.
        val card = pendingCancel ?: return
        val summary = card.classSummary.value ?: return
        card.cancelLoading.value = true
        viewModelScope.launch {
            try {
                cancel(summary, isWaitlist = false)
                // Success reaches the screen only after the repository call returns; the finally
                // block clears the card's loading flag either way.
                cancelState.setValue(CancelState.Success)
            } catch (e: Exception) {
                AppLogger.tag("HomeViewModel").error(e, "Could not cancel (late: $isLateCancel)")
                cancelState.setValue(CancelState.Failure(e))
            } finally {
                card.cancelLoading.value = false
            }
        }
    }

    /** Takes the member off the waitlist they asked to leave. */
    fun leaveWaitlist() {
        val card = pendingCancel ?: return
        val summary = card.classSummary.value ?: return
        card.cancelLoading.value = true
        viewModelScope.launch {
            try {
                // Follows the same path as cancelBooking, but passes isWaitlist = true and reports
                // through waitlistState.
                cancel(summary, isWaitlist = true)
                waitlistState.setValue(WaitlistState.Confirmed)
            } catch (e: Exception) {
                waitlistState.setValue(WaitlistState.Failure(e))
            } finally {
                card.cancelLoading.value = false
            }
        }
    }

    private suspend fun cancel(summary: ClassSummary, isWaitlist: Boolean) {
        // Each lookup throws IllegalStateException when its value is missing, and the callers
        // catch it and report a failure.
        val link = getSelectedUserBusinessLink() ?: throw IllegalStateException("Not signed in")
        val userId = homeModuleRepository.module.value?.identityUserId ?: throw IllegalStateException("Nothing loaded")
        // The ids go to the repository as strings: the business id from the member's link, the
        // loaded module's user id, and the visit id.
        classRepository.cancelClass(link.account.business.id.toString(), userId, summary.id.toString(), isWaitlist)
        // Cleared only after the repository call returns, so a failed cancel leaves the card
        // pending for another try.
        pendingCancel = null
    }

    /**
     * Adds what the mapped summary needs beyond the record. An empty staff picture becomes null,
     * the waitlist position is set only for waitlisted visits, and confirmed is true only for a
     * confirmed booking.
     */
    private fun VisitRecord.EnrollmentSummary.toSummary(): ClassSummary =
        toEnrollmentSummary().copy(
            staffImageUrl = (session.provider as? ProviderInfo.Staff)?.user?.imageUrl?.ifEmpty { null },
            locationName = session.location.name,
            waitListPosition = (enrollmentState as? EnrollmentState.Waitlisted)?.position,
            confirmed = (enrollmentState as? EnrollmentState.Booked)?.confirmed == true,
        )

    /**
     * The schedule id comes from the session, and so does the staff picture when it is non-empty;
     * everything else comes from toClassVisit.
     */
    private fun VisitRecord.ClassVisit.toLastVisit(): LastVisitEntity =
        toClassVisit().copy(
            classScheduleId = session.scheduleId,
            staff = (session.provider as? ProviderInfo.Staff)?.user?.imageUrl?.ifEmpty { null }
                ?.let { LastVisitEntity.Staff(it) },
        )
}
