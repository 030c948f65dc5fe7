/*
 * Holds the last visit shown on the home screen and derives the view flags for its review, rating,
 * staff image, spot reservation and metrics controls from it. setLastVisit posts the visit and,
 * when the global settings enable metrics, starts a metrics lookup whose first result lands in
 * metricsState. Gym settings are collected in init into gymReviewsEnabled, which feeds the review
 * and rating mediators together with lastVisit. The view then calls emitReservationEvent or
 * updateLastVisitWithMetrics to push one-off events built from the current visit and metrics.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.home.presentation.ClassStatusHolder
import com.weldaza.fma.feature.home.presentation.LastVisitEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.launch
import app.home.mapping.toBookingRequest
import app.home.mapping.toReviewDomain
import h1.GymSettings as GymSettingsEntity
import i4.Visit
import j4.AppointmentMetricsQuery

class LastVisitViewModel(
    val getGymSettings: GetGymSettings,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getWapGlobalSettings: GetWapGlobalSettings,
    private val getSelectedLocation: GetSelectedLocation,
) : ViewModel() {
    private val _lastVisit = MutableLiveData<LastVisitEntity>()
    val lastVisit: LiveData<LastVisitEntity>
        get() = _lastVisit
    private val gymReviewsEnabled = MutableLiveData<Boolean>()
    /**
     * True only when gym reviews are enabled and the visit has no review yet. Each source stores
     * its own flag before recomputing, so a side that has not emitted counts as false.
     */
    private val showReviewButton: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        var reviewsEnabled = false
        var notReviewed = false
        fun isReviewFlagSet() = reviewsEnabled && notReviewed
        addSource(
            gymReviewsEnabled,
            { enabled ->
                reviewsEnabled = enabled == true
                value = isReviewFlagSet()
            }
        )
        addSource(
            lastVisit,
            { lastVisit ->
                notReviewed = lastVisit?.review == null
                value = isReviewFlagSet()
            }
        )
    }
    /**
     * A null visit, a missing staff or a null or empty url all give false.
     */
    val shouldShowStaffImage: LiveData<Boolean> = lastVisit.map {
        !it?.staff?.url.isNullOrEmpty()
    }
    /**
     * The counterpart of showReviewButton: with reviews enabled, exactly one of the two is true,
     * depending on whether the visit already has a review.
     */
    val shouldShowRatingBar: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        var reviewsEnabled = false
        var hasReview = false
        fun isRatingFlagSet() = reviewsEnabled && hasReview
        addSource(
            gymReviewsEnabled,
            { enabled ->
                reviewsEnabled = enabled == true
                value = isRatingFlagSet()
            }
        )
        addSource(
            lastVisit,
            { lastVisit ->
                hasReview = lastVisit?.review != null
                value = isRatingFlagSet()
            }
        )
    }

    // Review or booking events for the last visit.
    private val reservationEventChannel = LiveEventChannel<ReservationUiEvent>()
    val reservationEvents: LiveData<ReservationUiEvent> get() = reservationEventChannel

    val spotReservation: LiveData<ClassStatusHolder.SpotReservationEntity?> = lastVisit.map {
        it?.spotReservation
    }

    val spotReservationIconUrl: LiveData<String?> = spotReservation.map {
        it?.iconUrl
    }

    /**
     * Only a null url hides the icon.
     */
    val showSpotReservationIcon: LiveData<Boolean> = spotReservationIconUrl.map {
        it != null
    }

    val showSpotReservationLabel: LiveData<Boolean> = spotReservation.map { it?.showLabel == true }

    // First appointment with metrics for the last visit, or null.
    private val metricsState = MutableLiveData<Visit?>()

    // The last visit re-emitted together with its metrics.
    private val lastVisitChannel = LiveEventChannel<LastVisitEntity?>()
    val lastVisitEvents: LiveData<LastVisitEntity?> get() = lastVisitChannel

    /**
     * False until metrics load, and again after a failed or empty lookup.
     */
    val shouldShowViewMetricsButton: LiveData<Boolean> = metricsState.map { it?.hasMetrics ?: false }

    /**
     * The review button takes precedence. If only the metrics button is shown, the value is
     * INVISIBLE, which keeps the layout space. If neither is shown, it is GONE. For example,
     * review false and metrics true gives INVISIBLE.
     */
    val reviewButtonVisibility: MediatorLiveData<Int> = MediatorLiveData<Int>().apply {
        var isReviewShown = false
        var isViewMetricsShown = false

        val computeVisibility: () -> Int = {
            when {
                isReviewShown -> View.VISIBLE
                isViewMetricsShown -> View.INVISIBLE
                else -> View.GONE
            }
        }

        addSource(showReviewButton) {
            isReviewShown = it == true
            value = computeVisibility()
        }

        addSource(shouldShowViewMetricsButton) {
            isViewMetricsShown = it == true
            value = computeVisibility()
        }
    }

    init {
        viewModelScope.launch {
            // Failures are skipped, so gymReviewsEnabled keeps its last value, or stays unset and
            // both review flags stay false. A value that is not a GymSettingsEntity maps to false.
            getGymSettings(Unit).composeResult().collect { result ->
                if (result is Result.Success<*>) {
                    gymReviewsEnabled.postValue((result.value as? GymSettingsEntity)?.reviewsEnabled == true)
                }
            }
        }
    }

    fun setLastVisit(entity: LastVisitEntity) {
        // postValue is delivered later, so the metrics lookup works from the entity parameter
        // rather than from lastVisit.value.
        _lastVisit.postValue(entity)
        // Metrics are only loaded when the global settings enable them.
        viewModelScope.launch {
            val globalSettings = getWapGlobalSettings()
            // Without metrics enabled, metricsState is left as it was for any earlier visit.
            if (globalSettings.metricsEnabled) getMetricsForLastVisit(entity)
        }
    }

    private fun getMetricsForLastVisit(lastVisit: LastVisitEntity) {
        viewModelScope.launch {
            val result = SuspendComposeResult {
                val currentUserBusinessLink = getSelectedUserBusinessLink()
                val userBusinessAccount = currentUserBusinessLink?.account
                val selectedLocation = getSelectedLocation()
                val query = AppointmentMetricsQuery(
                    subscriberId = userBusinessAccount?.business?.id ?: -1L,
                    locationId = selectedLocation.id,
                    clientId = SubscriberClientId.from(userBusinessAccount?.clientId).value,
                    appointmentId = "${lastVisit.appointmentId}",
                )
                getAppointmentsWithMetrics(query)
            }
            when (result) {
                is Result.Success<*> -> {
                    // Only the first returned visit is kept, and a null or empty list posts null.
                    // A failure also posts null, so earlier metrics are cleared.
                    val metrics = result.value as List<Visit>?
                    metricsState.postValue(metrics?.firstOrNull())
                }

                is Result.Failure -> metricsState.postValue(null)
            }
        }
    }

    /** Re-emits the last visit with the loaded metrics. */
    fun updateLastVisitWithMetrics() {
        // Yields null when no visit has been delivered. metricsVisitId falls back to 0L when no
        // metrics are loaded.
        val updated = lastVisit.value?.copy(
            metricsVisitId = metricsState.value?.visitId ?: 0L,
            metrics = metricsState.value?.metrics,
        )
        // A null result is posted as well.
        lastVisitChannel.postValue(updated)
    }

    // Emits the review event when the last visit has a review, else the booking event.
    fun emitReservationEvent() {
        // Does nothing until a visit has been delivered to lastVisit.
        lastVisit.value?.let {
            val event = if (it.review != null) {
                ReservationUiEvent.Review(it.toReviewDomain())
            } else {
                ReservationUiEvent.Visit(it.toBookingRequest())
            }
            reservationEventChannel.postValue(event)
        }
    }
}
