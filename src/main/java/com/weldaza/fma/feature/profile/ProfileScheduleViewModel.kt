/*
 * Loads the signed-in user's schedule visits into LiveData, can add metrics to past class visits,
 * cancels visits, turns livestream taps into one-off events and builds deep-link URIs. fetchVisits
 * collects a visits flow in viewModelScope and posts loading flags and a Result holding the list.
 * When the global settings enable metrics, it groups past class visits by location, requests a
 * result for each group, and attaches the returned visits to the matching class items before
 * posting. Cancelling returns its own LiveData and does not touch the shared visits state.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.domain.interactor.CancelVisit
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.ProfileScheduleEvent
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.mindbodyonline.connect.utils.Endpoint
import com.mindbodyonline.domain.ProgramType
import breadcrumbs.Locations
import com.weldaza.fma.core.domain.LocationSubscriber
import domain.VisitDetails as VisitDetailsEntity
import domain.VisitItem
import deeplink.DeepLinkRepository
import environment.EnvironmentConfig
import i4.Visit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ProfileScheduleViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getProfileScheduleVisits: GetProfileScheduleVisits,
    private val cancelVisit: CancelVisit,
    private val deepLinkRepository: DeepLinkRepository,
    internal val buildUriWithNonce: BuildUriWithNonce,
    internal val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    internal val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    internal val getWapGlobalSettings: GetWapGlobalSettings,
    internal val getSelectedLocation: GetSelectedLocation,
    val isNewAppointmentDetailEnabled: IsNewAppointmentDetailEnabled,
) : ViewModel() {

    /**
     * Holds the running collection so that a new fetchVisits cancels the previous one; without
     * this, two collections could post interleaved results.
     */
    private var fetchJob: Job? = null

    internal val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    internal val mutableVisits = MutableLiveData<Result<List<VisitEntityPresentationState>>>()
    val visits: LiveData<Result<List<VisitEntityPresentationState>>> = mutableVisits

    internal val mutableActionEvents = LiveEventChannel<ProfileScheduleEvent>()
    val actionEvents: LiveData<ProfileScheduleEvent> = mutableActionEvents

    /**
     * Keeps only Available items with direction PREVIOUS and ClassDetails, then groups them by the
     * location's site id. For example, past classes at sites 5, 5 and 9 give two keys holding 2
     * and 1 entries. An empty list, or one with no past classes, gives an empty map.
     */
    internal fun groupVisitsByLocation(list: List<VisitEntityPresentationState>): Map<LocationSubscriber, List<PreviousClassVisit>> {
        return list.filterIsInstance<VisitEntityPresentationState.Available>().filter {
            it.direction == VisitEntityDirection.PREVIOUS && it.item.details is VisitDetailsEntity.ClassDetails
        }.map {
            PreviousClassVisit(it.item.id, it.item.location.siteId.toLong())
        }.groupBy {
            LocationSubscriber.from(it.locationId)
        }
    }

    /**
     * Changes the class items in place, so the list posted afterwards carries the attached visits.
     * Each visit goes to the first past class whose id equals visitId, and visits with no match
     * are ignored.
     */
    internal fun applyMetricsInfo(list: List<VisitEntityPresentationState>, visits: List<Visit>) {
        visits.forEach { visit ->
            //attach the visit to the previous class entity with the same id
            val classEntity = list.filterIsInstance<VisitEntityPresentationState.Available>().filter { it.direction == VisitEntityDirection.PREVIOUS }
                .mapNotNull { (it.item.details as? VisitDetailsEntity.ClassDetails)?.classItem }
                .firstOrNull { it.id == visit.visitId }

            classEntity?.setVisit(visit)
        }
    }

    fun fetchVisits() {
        // On the development endpoint this returns without posting anything, so loading and visits
        // keep their old values.
        if (EnvironmentConfig.getEndpoint() == Endpoint.DEVELOPMENT) return
        if (getUserLoginStatus.isLoggedIn()) {
            fetchJob?.cancel()
            fetchJob = getProfileScheduleVisits()
                .onStart {
                    mutableLoading.postValue(true)
                }
                .catch {
                    mutableLoading.postValue(false)

                    mutableVisits.postValue(Result.failure(it))
                }
                .onEach {
                    // Clears loading as soon as data arrives, before the metrics work that may
                    // suspend.
                    mutableLoading.postValue(false)
                    val wapGlobalSettings = getWapGlobalSettings()
                    if (wapGlobalSettings.metricsEnabled) {
                        val result = groupVisitsByLocation(it)
                        // No past class visits means there is nothing to enrich, so the list is
                        // posted unchanged.
                        if (result.isEmpty()) {
                            mutableVisits.postValue(Result.success(it))
                        } else {
                            //load the visits of each group
                            result.forEach { entry ->
                               val visitsResult= SuspendComposeResult(
                                   ProfileScheduleViewModelFetchVisitsClosure3x1x1(this@ProfileScheduleViewModel, entry.key, entry.value)
                               )
                                // A failed group is skipped, and the other groups still apply
                                // their metrics. A null value counts as an empty list.
                                if (visitsResult is Result.Success) {
                                    //use the visits to update the class entities
                                    val visits = visitsResult.value ?: emptyList()
                                    applyMetricsInfo(it, visits)
                                }
                            }

                            // Posted once, after every group has had its chance to enrich the
                            // shared list.
                            mutableVisits.postValue(Result.success(it))

                        }

                    } else {
                        mutableVisits.postValue(Result.success(it))
                    }
                }
                .onCompletion {
                    // Also runs when fetchJob is cancelled, so a replaced fetch still resets
                    // loading.
                    mutableLoading.postValue(false)
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Each call starts a new flow that calls loadingEvent(true) on start and wraps emissions in a
     * Result. The onEach handler is built with the same loadingEvent. The flow is collected only
     * while the returned LiveData is observed.
     */
    fun cancel(visitEntity: VisitItem, loadingEvent: (value: Boolean) -> Unit): LiveData<Result<Boolean>> {
        return cancelVisit(visitEntity)
            .onStart { loadingEvent(true) }
            .composeResult()
            .onEach(ProfileScheduleViewModelCancelClosure2(loadingEvent))
            .asLiveData()
    }

    fun processLivestreamUrl(
        item: VisitItem,
        livestreamUrl: String?,
        loadingEvent: ((isLoading: Boolean) -> Unit)?,
    ) {

        // The order of the checks matters: a blank URL is reported as too early even if the item
        // is on demand. Only a non-blank URL on an eligible, non-on-demand item launches the
        // coroutine with the loading callback, this view model and the URL.
        if (livestreamUrl.isNullOrBlank()) {
            mutableActionEvents.postValue(ProfileScheduleEvent.LiveStreamTooEarly)
        } else if (item.isAvailableOnDemand()) {
            mutableActionEvents.postValue(ProfileScheduleEvent.LiveStreamEnded)
        } else if (item.isLivestreamEligible()) {
            viewModelScope.launch(
                block = ProfileScheduleViewModelProcessLivestreamUrlClosure(loadingEvent, this, livestreamUrl)
            )
        } else {
            mutableActionEvents.postValue(ProfileScheduleEvent.LiveStreamTooEarly)
        }
    }

    /**
     * The when must cover every details type. A class link uses the class item id, the visit id as
     * a string, the current breadcrumb location and whether the program type is ENROLLMENT.
     */
    fun buildVisitUri(item: VisitItem): Uri {
        return when (val details = item.details) {
            is VisitDetailsEntity.ClassDetails -> {
                deepLinkRepository.buildClassUri(
                    details.classItem.id,
                    item.id.toString(),
                    Locations.current(),
                    item.programType == ProgramType.ENROLLMENT
                )
            }
            is VisitDetailsEntity.Appointment -> {
                deepLinkRepository.buildAppointmentUri(
                    item.visitUri(),
                    item.id.toString()
                )
            }
        }
    }
}
