/*
 * Drives an appointment detail screen, either for a new booking built from a ScheduleItem or for
 * an existing visit loaded by site and visit id from the SavedStateHandle. The init block picks
 * one of these flows and publishes results through LiveData: the appointment state, the selected
 * start time, the slot length, the site and gym flags and a one-shot event stream. The UI calls
 * primaryAction, which checks login, then either books the appointment or asks to confirm a
 * cancellation. The UI then calls cancelAppointment to cancel. Each booking and cancel attempt is
 * logged as breadcrumbs and sent to analytics.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetActiveSessionTimes
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedRelatedUserIdentityInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.util.AnalyticsTracker
import com.mindbodyonline.domain.BookabilityStatus
import com.mindbodyonline.domain.VisitCancelStatus
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import breadcrumbs.BreadcrumbActions
import breadcrumbs.BreadcrumbNames
import breadcrumbs.ScreenIds
import breadcrumbs.bookabilityLabel
import breadcrumbs.logBookingBreadcrumb
import booking.BookRequest
import cancellation.CancelRequest
import datetime.toDate
import datetime.toPlainTime
import domain.BookResult
import events.AppointmentEvent
import format.DateFormats
import logging.Logger
import mapper.toAppointment
import mapper.toScheduleItem
import mapper.toVisitCancelStatus
import net.time4j.PlainTime
import session.SessionLengthRequest
import session.SessionTimesRequest
import staff.StaffRequest
import viewstate.AppointmentState
import analytics.AnalyticsEvents
import tracking.RegionSanitizer
import kotlinx.coroutines.launch

class AppointmentDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val getActiveSessionTimes: GetActiveSessionTimes,
    private val bookAppointment: BookAppointment,
    private val cancelAppointment: CancelAppointment,
    private val getStaff: GetStaff,
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val getSessionLength: GetSessionLength,
    private val getAppointment: GetAppointment,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val getSelectedRelatedUserIdentityInfo: GetSelectedRelatedUserIdentityInfo,
) : ViewModel() {
    /**
     * Zero means no visit id was passed; the existing-visit flow runs only when this and siteId
     * are both non-zero.
     */
    private val visitId: Long =
        savedStateHandle.get<Long>("appointmentVisitId") ?: 0L
    private val siteId: Long = savedStateHandle.get<Long>("siteId") ?: 0L
    /**
     * When present, this takes priority over visitId and siteId and starts the new-booking flow.
     */
    private val scheduleItem: ScheduleItem? =
        savedStateHandle.get<ScheduleItem>("scheduleItem")
    /**
     * Passed through RegionSanitizer before it is put into every breadcrumb.
     */
    private val region: String =
        savedStateHandle.get<String>("region") ?: ""

    /**
     * The channel receives Loading, Loaded, outcome and error events. The isLoading mapping relies
     * on the order of these posts.
     */
    private val eventChannel = LiveEventChannel<AppointmentEvent>()
    val eventLive: LiveData<AppointmentEvent> = eventChannel

    private val appointmentStateLiveData = MutableLiveData<AppointmentState>()
    val appointmentStateLive: LiveData<AppointmentState> = appointmentStateLiveData

    private val siteEnabledData = MutableLiveData(false)
    val siteEnabledLive: LiveData<Boolean> = siteEnabledData

    private val gymEnabledData = MutableLiveData(false)
    val gymEnabledLive: LiveData<Boolean> = gymEnabledData

    private val selectedStartTimeLiveData = MutableLiveData<LocalDateTime?>()
    val selectedStartTimeLive: LiveData<LocalDateTime?> = selectedStartTimeLiveData

    private val availableTimesSource = MutableLiveData<List<PlainTime>?>()
    /**
     * Holds concrete start times, built by putting each session time onto the day of the
     * appointment's start. It stays empty until both the state and the times are known.
     */
    val availableStartTimes = MediatorLiveData<List<LocalDateTime>>()

    /**
     * Starts at 0, so resolveSessionLength treats it as unset and falls back to the session type's
     * default length. A value above 0 comes from getSessionLength or from an existing visit's
     * duration.
     */
    private val slotLengthData = MutableLiveData<Int>(0)
    val slotLengthLive: LiveData<Int> = slotLengthData
    /**
     * This is true only while the most recent event is Loading. Any other event, including errors
     * and outcomes, turns it false.
     */
    val isLoading: LiveData<Boolean> =
        eventLive.map { appointmentEvent -> appointmentEvent is AppointmentEvent.Loading }

    /**
     * Compose state, not LiveData. It is sent as the booking notes and filled from an existing
     * visit's notes.
     */
    val notes = mutableStateOf("")

    init {
        // Rebuild the start times from the latest appointment date and the latest session times
        var startDate: LocalDateTime? = null
        var startTimes: List<PlainTime>? = null
        availableStartTimes.addSource(appointmentStateLive) { state ->
            startDate = state?.scheduleItem?.localStartDateTime
            onAvailableTimesSourceChanged(startDate, startTimes, availableStartTimes)
        }
        availableStartTimes.addSource(availableTimesSource) {
            startTimes = it
            onAvailableTimesSourceChanged(startDate, startTimes, availableStartTimes)
        }

        // Display loading until the appointment state is known
        eventChannel.postValue(AppointmentEvent.Loading)

        viewModelScope.launch {
            // The gym counts as enabled when the settings call gives Success; a Failure counts as
            // disabled.
            val gymEnabled = SuspendComposeResult { getGymSettings.asSuspending() } is Result.Success
            gymEnabledData.postValue(gymEnabled)
        }

        viewModelScope.launch {
            siteEnabledData.postValue(
                getSiteSettings().isEnabled()
            )
        }

        if (scheduleItem != null) {
            viewModelScope.launch {
                // Missing start or bookable-end dates fall back to the current moment.
                val times = getActiveSessionTimes(
                    SessionTimesRequest(
                        sessionType = scheduleItem.sessionType?.id.toString(),
                        startDate = scheduleItem.localStartDateTime?.toDate() ?: Date(),
                        endDate = scheduleItem.localBookableEndDateTime?.toDate() ?: Date(),
                        staffId = scheduleItem.staff?.id.toString(),
                    )
                )
                // Only the time of day is kept here; onAvailableTimesSourceChanged later puts each
                // time on the appointment's date.
                availableTimesSource.postValue(times.map { it.dateTime.toPlainTime() })
            }
            viewModelScope.launch {
                val slotLength = getSessionLength(
                    request = SessionLengthRequest(
                        scheduleItem.sessionType?.id.toString(),
                        scheduleItem.staff?.id.toString()
                    )
                )
                slotLengthData.postValue(slotLength)
            }
            // This state is built and posted at once, while the session times and slot length are
            // still loading in their own coroutines.
            val appointmentState = AppointmentState.Bookable(scheduleItem)
            selectedStartTimeLiveData.postValue(appointmentState.scheduleItem.localStartDateTime)
            appointmentStateLiveData.postValue(appointmentState)
            eventChannel.postValue(AppointmentEvent.Loaded)
            logScreenView()
        } else if (visitId != 0L && siteId != 0L) {
            getAppointmentByVisit(siteId, visitId)
        } else {
            // No active flow, dismiss loading
            eventChannel.postValue(AppointmentEvent.Loaded)
        }

    }

    /**
     * Loads the visit, then its staff, and posts an Existing state. Any failure outside the staff
     * lookup ends in an Error event, and the other LiveData stay untouched.
     */
    private fun getAppointmentByVisit(siteId: Long, visitId: Long) {
        eventChannel.postValue(AppointmentEvent.Loading)
        viewModelScope.launch {
            try {
                // Fetch appointment details
                val fetchedAppointment = getAppointment(visitId)

                // Fetch staff details from site
                val fetchedStaff = try {
                    // A staff failure is logged but does not fail the screen; the mappers below
                    // get null staff instead.
                    getStaff(StaffRequest(fetchedAppointment.StaffId, siteId.toString()))
                } catch (e: Exception) {
                    Logger
                        .error(e, "fetchAppointmentByVisit: Failed to fetch staff")
                    null
                }
                val state = AppointmentState.Existing(
                    fetchedAppointment.toScheduleItem(fetchedStaff),
                    fetchedAppointment.toAppointment(fetchedStaff),
                    fetchedAppointment.toVisitCancelStatus()
                )

                // The slot length is the visit's own length in whole minutes. For example, 10:00
                // to 10:45 gives 45.
                val duration = ChronoUnit.MINUTES.between(
                    state.scheduleItem.localStartDateTime,
                    state.scheduleItem.localEndDateTime
                ).toInt()

                // The notes are set directly rather than posted, because this is Compose state.
                notes.value = fetchedAppointment.Notes ?: ""
                selectedStartTimeLiveData.postValue(state.scheduleItem.localStartDateTime)
                slotLengthData.postValue(duration)
                appointmentStateLiveData.postValue(state)
                eventChannel.postValue(AppointmentEvent.Loaded)

                logScreenView()
            } catch (e: Exception) {
                eventChannel.postValue(AppointmentEvent.Error(e))
            }
        }
    }


    /**
     * Returns the booking end time. When the item has no bookable end, its own end is used
     * unchanged. Otherwise the end is the start (the selected start, else the item's start) plus
     * the resolved length, so 14:30 with a 60-minute slot gives 15:30. It returns null when the
     * start or the length is unknown.
     */
    private fun calculateEndTime(
        item: ScheduleItem,
        selectedStart: LocalDateTime?
    ): LocalDateTime? {
        if (item.localBookableEndDateTime == null) return item.localEndDateTime
        val start = selectedStart ?: item.localStartDateTime ?: return null
        val duration = resolveSessionLength(item) ?: return null
        return start.plusMinutes(duration.toLong())
    }

    /**
     * A positive slot length wins; 0 or a negative value falls back to the session type's default
     * length, which may be null. Null is returned at once only if the LiveData holds no value.
     */
    private fun resolveSessionLength(item: ScheduleItem): Int? {
        val selected = slotLengthData.value ?: return null
        return if (selected > 0) selected else item.sessionType?.defaultTimeLength
    }

    /**
     * Keeps the date, seconds and nanoseconds of targetDate and replaces only the hour and minute.
     * A target at 09:00 and a time of 13:15 give 13:15 on the same day.
     */
    private fun List<PlainTime>.toStartTimes(targetDate: LocalDateTime): List<LocalDateTime> =
        map { time -> targetDate.withHour(time.hour).withMinute(time.minute) }

    /**
     * Posted, not set, so a value read right after this call may still be the old one.
     */
    fun selectStartTime(time: LocalDateTime) {
        selectedStartTimeLiveData.postValue(time)
    }

    /**
     * A Bookable state leads to booking and an Existing state to the cancel check. With no state
     * yet, nothing happens.
     */
    private suspend fun dispatchPrimaryAction() {
        when (appointmentStateLiveData.value) {
            is AppointmentState.Bookable -> primaryBookableAction()
            is AppointmentState.Existing -> handleCancelStatus()
            else -> Unit
        }
    }

    /**
     * Before booking, checks that the client's required info is complete. Incomplete info is
     * checked before the lock, so an incomplete and locked client gets MissingInfo. Only complete,
     * unlocked info goes on to bookAppointment.
     */
    private suspend fun primaryBookableAction() {
        val result = SuspendComposeResult { getSubscriberClientHasRequiredInfo() }
        when (result) {
            is Result.Success -> when {
                !result.value.isComplete -> eventChannel.postValue(
                    AppointmentEvent.MissingInfo(result.value)
                )

                result.value.isLocked -> eventChannel.postValue(AppointmentEvent.VerificationRequired)
                else -> bookAppointment()
            }

            is Result.Failure -> eventChannel.postValue(AppointmentEvent.Error(result.error))
        }
    }

    /**
     * Does not cancel. It only asks the UI to confirm, and only for CANCELLABLE or
     * CANCELLABLE_LATE. The UI then calls cancelAppointment.
     */
    private fun handleCancelStatus() {
        val cancelStatus = (appointmentStateLiveData.value as? AppointmentState.Existing)?.cancelStatus
        if (cancelStatus == VisitCancelStatus.CANCELLABLE || cancelStatus == VisitCancelStatus.CANCELLABLE_LATE) {
            eventChannel.postValue(AppointmentEvent.CancelConfirm)
        }
    }

    /**
     * The breadcrumb name and action depend on the site-enabled flag: BOOKED with the book action
     * when it is true, otherwise BOOKING with the tap action. Bookability is always reported as
     * BOOKABLE.
     */
    private fun logBookingEvent(status: String, message: String?) {
        // Reads the current LiveData value; before the site settings arrive it is still false.
        val isBooked = siteEnabledLive.value == true
        val action = if (isBooked) {
            BreadcrumbActions.bookAction
        } else {
            BreadcrumbActions.tapAction
        }
        val bookabilityType = bookabilityLabel(BookabilityStatus.BOOKABLE)
        logBookingBreadcrumb(
            name = if (isBooked) BreadcrumbNames.BOOKED else BreadcrumbNames.BOOKING,
            type = BreadcrumbType.FEATURE,
            region = RegionSanitizer.sanitize(region),
            action = action,
            status = status,
            errorMessage = message,
            bookabilityStatus = bookabilityType,
            bookingForOther = getSelectedRelatedUserIdentityInfo() != null,
            notesSubmitted = notes.value.isNotEmpty()
        )
    }

    private fun logCancelEvent(status: String, message: String?) {
        // Logs nothing unless the screen shows an existing visit.
        val existing = appointmentStateLive.value as? AppointmentState.Existing ?: return
        // A late-cancellable visit gets a separate action, so late cancels can be told apart in
        // the breadcrumbs.
        val actionType = if (existing.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE) {
            BreadcrumbActions.lateCancelAction
        } else {
            BreadcrumbActions.cancelAction
        }
        logBookingBreadcrumb(
            name = BreadcrumbNames.CANCEL,
            type = BreadcrumbType.FEATURE,
            region = RegionSanitizer.sanitize(region),
            action = actionType,
            status = status,
            errorMessage = message,
            bookabilityStatus = bookabilityLabel(BookabilityStatus.BOOKED),
            bookingForOther = getSelectedRelatedUserIdentityInfo() != null,
            notesSubmitted = notes.value.isNotEmpty()
        )
    }

    /**
     * The bookability label follows the current state: BOOKABLE for a new booking, BOOKED for an
     * existing visit, and null when no state has been read.
     */
    private fun logScreenView() {
        logBookingBreadcrumb(
            name = ScreenIds.APPOINTMENT_DETAIL.name,
            type = BreadcrumbType.SCREEN_VIEW,
            region = RegionSanitizer.sanitize(region),
            screen = ScreenIds.APPOINTMENT_DETAIL,
            bookabilityStatus = when (appointmentStateLive.value) {
                is AppointmentState.Bookable -> bookabilityLabel(BookabilityStatus.BOOKABLE)
                is AppointmentState.Existing -> bookabilityLabel(BookabilityStatus.BOOKED)
                else -> null
            }
        )
    }

    /**
     * Entry point for the screen's main button. Loading is posted first. An unauthenticated user
     * gets LoginRequired; any login status other than the two handled leads to no further event.
     */
    fun primaryAction() {
        viewModelScope.launch {
            eventChannel.postValue(AppointmentEvent.Loading)
            when (getUserLoginStatus()) {
                LoginStatus.AUTHENTICATED -> dispatchPrimaryAction()
                LoginStatus.UNAUTHENTICATED -> eventChannel.postValue(AppointmentEvent.LoginRequired)
                else -> Unit
            }
        }
    }

    /**
     * Runs the booking request and turns its result into one event, one breadcrumb and one
     * analytics event.
     */
    private fun bookAppointment() {
        viewModelScope.launch {
            logBookingEvent(AnalyticsEvents.START, null)
            eventChannel.postValue(AppointmentEvent.Loading)
            // Each missing input (selected start, schedule item or end time) stops the booking and
            // clears loading without sending a request.
            val selectedStart = selectedStartTimeLiveData.value ?: return@launch eventChannel.postValue(AppointmentEvent.Loaded)
            val item = appointmentStateLiveData.value?.scheduleItem ?: return@launch eventChannel.postValue(AppointmentEvent.Loaded)
            val endDate = calculateEndTime(item, selectedStart)?.toDate() ?: return@launch eventChannel.postValue(AppointmentEvent.Loaded)

            // These named arguments do not fit this no-argument method, so the call goes to the
            // injected BookAppointment use case.
            val bookResult = bookAppointment(
                request = BookRequest(
                    sessionTypeId = item.sessionType?.id.toString(),
                    staffId = item.staff?.id.toString(),
                    locationId = item.location?.id.toString(),
                    startDateTime = selectedStart.toDate(),
                    endDateTime = endDate,
                    notes = notes.value
                )
            )

            val analyticsMap = hashMapOf<String, String>()
            analyticsMap["staffID"] = item.staff?.id.toString()
            analyticsMap["sessionTypeID"] = item.sessionType?.id.toString()
            analyticsMap["startDateTime"] = selectedStart.toString()
            // Maps each result to an event and a status label; the label is reused below for the
            // breadcrumb and the analytics map.
            val result = when (bookResult) {
                is BookResult.Booked -> {
                    eventChannel.postValue(AppointmentEvent.Booked(bookResult.appointment))
                    "Booked"
                }
                is BookResult.PaymentRequired -> {
                    // Builds an Appointment from the schedule item, the selected start and the
                    // notes, so that the payment flow can finish the booking.
                    val appointment = Appointment.Builder()
                        .apply {
                            setSessionType(item.sessionType)
                            setStaff(item.staff)
                            setStartDateTimeString(
                                DateFormats.APPOINTMENT_DATE_TIME.format(selectedStartTimeLive.value?.toDate())
                            )
                            setNotes(this@AppointmentDetailViewModel.notes.value)
                            setLocation(item.location)
                        }
                        .build()
                    eventChannel.postValue(
                        AppointmentEvent.PaymentRequired(appointment)
                    )
                    "Payment Required"
                }
                is BookResult.InvalidTime -> {
                    eventChannel.postValue(AppointmentEvent.InvalidTime)
                    "Invalid Time"
                }
                is BookResult.Failed -> {
                    analyticsMap["ErrorMessage"] = bookResult.message
                    eventChannel.postValue(AppointmentEvent.BookingError(Exception(bookResult.message)))
                    "Failed"
                }
            }
            // Every result other than Booked is logged as a failure. A Failed result logs its
            // message; the others log their label, such as "Invalid Time".
            if (result != "Booked") {
                if (bookResult is BookResult.Failed) {
                    logBookingEvent(AnalyticsEvents.FAILURE, bookResult.message)
                } else {
                    logBookingEvent(AnalyticsEvents.FAILURE, result)
                }
            } else {
                logBookingEvent(AnalyticsEvents.SUCCESS, null)
            }

            analyticsMap["API response Status"] = result
            AnalyticsTracker.getInstance().trackEvent(
                "AddOrUpdateAppointments", analyticsMap
            )
        }
    }

    /**
     * Cancels the visit shown on screen. It does nothing unless the state is Existing, so the UI
     * should call it after a CancelConfirm event.
     */
    fun cancelAppointment() {
        viewModelScope.launch {
            val current = appointmentStateLiveData.value as? AppointmentState.Existing ?: return@launch
            logCancelEvent(AnalyticsEvents.START, null)
            eventChannel.postValue(AppointmentEvent.Loading)

            val analyticsMap: HashMap<String, String> = hashMapOf()

            // This call goes to the injected CancelAppointment use case, not to this method. The
            // appointment id and the location's site id come from the loaded visit.
            val result = cancelAppointment(
                request = CancelRequest(
                    appointmentId = current.appointment.appointmentID.toInt(),
                    siteId = current.appointment.location?.siteId.toString()
                )
            )

            analyticsMap["appointmentID"] =
                current.appointment.appointmentID.toString()
            // Recorded as the text "true" or "false".
            analyticsMap["isLateCancel"] =
                (current.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE).toString()
            when (result) {
                is Result.Success -> {
                    logCancelEvent(AnalyticsEvents.SUCCESS, null)
                    analyticsMap["API response Status"] = "Success"
                    eventChannel.postValue(AppointmentEvent.Cancelled)
                }
                is Result.Failure -> {
                    logCancelEvent(AnalyticsEvents.FAILURE, result.error.message)
                    analyticsMap["API response Status"] = "Error"
                    eventChannel.postValue(AppointmentEvent.CancelError)
                }
            }

            AnalyticsTracker.getInstance().trackEvent(
                "AddOrUpdateAppointmentsCancel",
                analyticsMap
            )
        }

    }

    /**
     * Sets an empty list until both the appointment date and the session times are known; after
     * that it holds the times placed on that date. It uses setValue, so it must run on the main
     * thread, which is where MediatorLiveData source callbacks are delivered.
     */
    private fun onAvailableTimesSourceChanged(
        currentTime: LocalDateTime?,
        times: List<PlainTime>?,
        target: MediatorLiveData<List<LocalDateTime>>,
    ) {
        val value = if (currentTime == null || times == null) {
            emptyList()
        } else {
            times.toStartTimes(currentTime)
        }
        target.setValue(value)
    }

    companion object
}
