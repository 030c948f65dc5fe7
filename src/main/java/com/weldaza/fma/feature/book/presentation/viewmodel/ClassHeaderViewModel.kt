/*
 * Backs a class detail header. A ClassItem, booking settings and an enrollment flag are posted in,
 * and read-only LiveData fields derive text, counts and visibility flags from them for the view to
 * observe. Simple fields map classEntity through the formatting helpers. Flags that need several
 * inputs are MediatorLiveData objects whose source listeners share AtomicReference holders, so one
 * listener can see the last values left by the others. The companion functions turn those holders
 * into a boolean or copy them into a mediator. Calendar work runs in viewModelScope and reports
 * back through callbacks, while permission and refresh requests go out through LiveEventChannel
 * fields.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import datetime.DateFormats
import datetime.DateTimeFormatUtils
import datetime.TimeRangeFormatter
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import model.BookingMode
import model.ClassItem
import model.ClassTime
import model.RoomResource
import model.UserCalendar
import settings.BookingSettings as SelectedItem
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * sharedCalendarEnabled is supplied from outside and serves only as the fourth source of
 * shouldShowAddToCalendar.
 */
class ClassHeaderViewModel(
    private val sharedCalendarEnabled: MediatorLiveData<Boolean>,
    internal val getUserCalendars: GetUserCalendars,
    internal val addClassesToCalendar: AddClassesToCalendar,
    internal val hasRelatedUsers: HasRelatedUsers,
    internal val getIdentityUserFirstName: GetIdentityUserFirstName
) : ViewModel() {
    /**
     * Every mapped field and most mediators observe this, so those fields hold no value until a
     * class is posted; statusText is the one field given a starting value.
     */
    internal val classEntity = MutableLiveData<ClassItem>()
    /**
     * Read only by shouldShowAddToCalendar.
     */
    private val isEnrollment = MutableLiveData<Boolean>()

    /**
     * Feeds shouldShowDuration, shouldShowRoom, shouldShowSpotsPill and shouldShowAddToCalendar.
     */
    private val selectedItem = MutableLiveData<SelectedItem>()

    private val refreshTrigger = LiveEventChannel<Boolean>()
    val refreshTriggerLive: LiveData<Boolean> = refreshTrigger

    /**
     * postValue may be called from any thread; the value reaches observers later on the main
     * thread, and if several posts arrive before that dispatch, only the last one is delivered.
     */
    fun setClassEntity(entity: ClassItem) {
        classEntity.postValue(entity)
    }

    fun setSelectedItem(entity: SelectedItem) {
        selectedItem.postValue(entity)
    }

    fun setEnrollment(isEnrollment: Boolean) {
        this.isEnrollment.postValue(isEnrollment)
    }

    /**
     * Posts true, so it can be called off the main thread; the value itself carries nothing beyond
     * the signal.
     */
    fun requestRefresh() {
        refreshTrigger.postValue(true)
    }

    private val calendarPermission = LiveEventChannel<Unit>()

    /** Asks for the calendar permission once the member wants to add the class to a calendar. */
    fun calendarPermissionRequest(): LiveData<Unit> = calendarPermission

    /**
     * Uses setValue instead of postValue, so this must be called on the main thread.
     */
    fun onAddToCalendar() {
        calendarPermission.setValue(Unit)
    }

    /**
     * Each mapping reruns on the main thread whenever classEntity gets a new value.
     */
    val name: LiveData<String> = classEntity.map { it.name }
    val date: LiveData<String> = classEntity.map { c -> formatDate(c.time) }
    val time: LiveData<String> = classEntity.map { c -> formatTime(c.time) }
    val duration: LiveData<String> =
        classEntity.map { c -> formatDuration(c.time) }
    val room: LiveData<String> = classEntity.map { c -> resolveRoomName(c.room) }
    /**
     * A count of 0 can mean either a mode with count 0 or a missing or unlisted mode; see
     * toSpotCount.
     */
    val spots: LiveData<Int> = classEntity.map { c -> toSpotCount(c.bookingMode) }
    val capacity: LiveData<Int> = classEntity.map { it.capacity }
    /**
     * A plain resource id, not LiveData, because it never changes.
     */
    val livestreamIcon = R.drawable.ic_livestream
    val shouldShowLivestream: LiveData<Boolean> =
        classEntity.map { it.isLivestream }

    val shouldShowDuration: LiveData<Boolean> = selectedItem.map { it.showsDuration }

    /**
     * Only a Range has a start time to format, so a Single shows the fixed placeholder text.
     */
    internal fun formatTime(sessionTime: ClassTime): String {
        return when (sessionTime) {
            is ClassTime.Single -> "TBD"
            is ClassTime.Range -> DateTimeFormatUtils.formatTime(sessionTime.start)
        }
    }

    /**
     * A Range gives its formatted duration wrapped in parentheses; any other time gives an empty
     * string, so the view can bind the text without checking the kind.
     */
    internal fun formatDuration(sessionTime: ClassTime): String {
        return when (sessionTime) {
            is ClassTime.Range -> {
                "(${TimeRangeFormatter.formatDuration(sessionTime.start, sessionTime.end)})"
            }

            else -> ""
        }
    }

    /**
     * Only a Named room yields text; a null room or any other kind yields an empty string.
     */
    internal fun resolveRoomName(room: RoomResource?): String {
        return when (room) {
            is RoomResource.Named -> room.name
            else -> ""
        }
    }

    /**
     * Each listed mode carries its own count, for example Bookable with count 5 gives 5; a null
     * mode or an unlisted subtype gives 0.
     */
    internal fun toSpotCount(mode: BookingMode?): Int {
        return when (mode) {
            is BookingMode.Bookable -> mode.count
            is BookingMode.Booked -> mode.count
            is BookingMode.Waitlistable -> mode.count
            is BookingMode.Waitlisted -> mode.count
            is BookingMode.Full -> mode.count
            is BookingMode.Unavailable -> mode.count
            is BookingMode.Cancellable -> mode.count
            is BookingMode.PaymentRequired -> mode.count
            is BookingMode.Closed -> mode.count
            else -> 0
        }
    }

    /**
     * A Single is formatted as a date from its value, and a Range as a date-time from its start,
     * both with the default date format.
     */
    internal fun formatDate(sessionTime: ClassTime): String {
        return when (sessionTime) {
            is ClassTime.Single -> DateTimeFormatUtils.formatDate(sessionTime.value, DateFormats.defaultDateFormat())
            is ClassTime.Range -> DateTimeFormatUtils.formatDateTime(sessionTime.start, DateFormats.defaultDateFormat())
        }
    }

    /**
     * Both holders start at false, and computeShouldShowRoom returns true only when both read
     * true. The room therefore stays hidden until the settings allow it and the class has a named
     * room.
     */
    val shouldShowRoom = MediatorLiveData<Boolean>().also { mediator ->
        val classConfigShowedRoom = AtomicReference<Boolean?>(false)
        val hasNamedRoom = AtomicReference<Boolean?>(false)

        mediator.addSource(
            selectedItem,
            ClassHeaderViewModelShouldShowRoomClosure1x1(classConfigShowedRoom, mediator, hasNamedRoom)
        )

        mediator.addSource(
            classEntity,
            ClassHeaderViewModelShouldShowRoomClosure1x2(hasNamedRoom, mediator, classConfigShowedRoom)
        )
    }

    /**
     * computeShouldShowSpotsPill needs the capacity setting true while both booked and waitlisted
     * are not true. For example, capacity true, booked false and waitlisted null gives true.
     */
    val shouldShowSpotsPill = MediatorLiveData<Boolean>().also { mediator ->
        val showClassCapacity = AtomicReference<Boolean?>(false)
        val isBooked = AtomicReference<Boolean?>(false)
        val isWaitlisted = AtomicReference<Boolean?>(false)

        mediator.addSource(
            selectedItem,
            ClassHeaderViewModelShouldShowSpotsPillClosure1x1(
                showClassCapacity,
                mediator,
                isBooked,
                isWaitlisted
            )
        )

        mediator.addSource(
            classEntity,
            ClassHeaderViewModelShouldShowSpotsPillClosure1x2(
                isBooked,
                isWaitlisted,
                mediator,
                showClassCapacity
            )
        )
    }

    /**
     * Unlike the other listeners, this one is also handed the view model itself; hasAvailableSpots
     * reads the holder as a count.
     */
    val areSpotsAvailable = MediatorLiveData<Boolean>().also { mediator ->
        val availableSpots = AtomicReference<Int?>(0)

        mediator.addSource(
            classEntity,
            ClassHeaderViewModelAreSpotsAvailableClosure1x1(availableSpots, this@ClassHeaderViewModel, mediator)
        )
    }

    /**
     * Setting the value here gives observers a message before any class is posted;
     * updateStatusText later replaces it with the holder's resource id.
     */
    val statusText: MediatorLiveData<Int> = MediatorLiveData<Int>().also { mediator ->
        val strResId = AtomicReference<Int?>(R.string.empty_message)
        // Starts out with the empty message
        mediator.value = R.string.empty_message

        mediator.addSource(classEntity, ClassHeaderViewModelStatusTextClosure1x1(strResId, mediator))
    }

    /**
     * The holder starts at 0, and updateWaitlistPosition copies it into the mediator unchanged.
     */
    val waitlistPosition = MediatorLiveData<Int>().also { mediator ->
        val position = AtomicReference<Int?>(0)

        mediator.addSource(classEntity, ClassHeaderViewModelWaitlistPositionClosure1x1(position, mediator))
    }

    /**
     * computeShouldShowBookedStatus shows the status when either the checked-in flag or the booked
     * flag is true.
     */
    val shouldShowBookedStatus = MediatorLiveData<Boolean>().also { mediator ->
        val isBooked = AtomicReference<Boolean?>(false)
        val isCheckedIn = AtomicReference<Boolean?>(false)

        mediator.addSource(
            classEntity,
            ClassHeaderViewModelShouldShowBookedStatusClosure1x1(
                isBooked,
                isCheckedIn,
                mediator
            )
        )
    }

    /**
     * A single flag decides visibility; computeShouldShowStatus treats null as false.
     */
    val shouldShowStatus = MediatorLiveData<Boolean>().also { mediator ->
        val bookingModeShouldShowStatus = AtomicReference<Boolean?>(false)

        mediator.addSource(
            classEntity,
            ClassHeaderViewModelShouldShowStatusClosure1x1(bookingModeShouldShowStatus, mediator)
        )
    }

    /**
     * Four sources feed this mediator: the class, the enrollment flag, the settings and the
     * shared-calendar flag. Each listener is handed all five holders, so the visibility can be
     * recomputed from whichever source changed last.
     */
    val shouldShowAddToCalendar = MediatorLiveData<Boolean>().also { mediator ->
        val classIsBooked = AtomicReference<Boolean?>(false)
        val classIsEnrollment = AtomicReference<Boolean?>(false)
        val classBooking = AtomicReference<Boolean?>(false)
        val enrollmentBooking = AtomicReference<Boolean?>(false)
        val calendarSharingEnabled = AtomicReference<Boolean?>(false)

        mediator.addSource(
            classEntity,
            ClassHeaderViewModelShouldShowAddToCalendarClosure1x1(
                classIsBooked,
                mediator,
                classIsEnrollment,
                classBooking,
                enrollmentBooking,
                calendarSharingEnabled
            )
        )

        mediator.addSource(
            isEnrollment,
            ClassHeaderViewModelShouldShowAddToCalendarClosure1x2(
                classIsEnrollment,
                mediator,
                classIsBooked,
                classBooking,
                enrollmentBooking,
                calendarSharingEnabled
            )
        )

        mediator.addSource(
            selectedItem,
            ClassHeaderViewModelShouldShowAddToCalendarClosure1x3(
                classBooking,
                enrollmentBooking,
                mediator,
                classIsBooked,
                classIsEnrollment,
                calendarSharingEnabled
            )
        )

        mediator.addSource(
            sharedCalendarEnabled,
            ClassHeaderViewModelShouldShowAddToCalendarClosure1x4(
                calendarSharingEnabled,
                mediator,
                classIsBooked,
                classIsEnrollment,
                classBooking,
                enrollmentBooking
            )
        )
    }

    /**
     * The first name is looked up only when related users exist, otherwise null is passed on.
     * viewModelScope runs on the main thread and is cancelled when the view model is cleared, so
     * the callback runs on the main thread, or not at all after clearing.
     */
    fun addToCalendar(calendarId: Long, callback: (result: Result<Boolean>) -> Unit) {
        viewModelScope.launch {
            val identityUserFirstName = if (hasRelatedUsers()) {
                getIdentityUserFirstName()
            } else {
                null
            }
            val result = SuspendComposeResult(
                ClassHeaderViewModelAddToCalendarResultClosure1x1(
                    this@ClassHeaderViewModel,
                    calendarId,
                    identityUserFirstName
                )
            )
            callback.invoke(result)
        }
    }

    /**
     * The coroutine body and the callback are wrapped in a closure object that also receives this
     * view model.
     */
    fun getCalendars(callback: (userCalendars: List<UserCalendar>) -> Unit) {
        viewModelScope.launch(block = ClassHeaderViewModelGetCalendarsClosure(callback, this))
    }

    companion object {
        // The functions below combine the flags that the mediator sources above keep up to date.

        internal fun computeShouldShowAddToCalendar(
            classIsBooked: AtomicReference<Boolean?>,
            classIsEnrollment: AtomicReference<Boolean?>,
            classBooking: AtomicReference<Boolean?>,
            enrollmentBooking: AtomicReference<Boolean?>,
            calendarSharingEnabled: AtomicReference<Boolean?>
        ): Boolean {
            // A booked class skips the checks, leaving the sharing flag to decide. For an unbooked
            // class, the block picks enrollmentBooking for an enrollment and classBooking
            // otherwise, and hides the action when that flag is true. Example: unbooked, not an
            // enrollment, classBooking false, sharing true gives true.
            if (classIsBooked.get() != true) {
                val enrollment = classIsEnrollment.get() == true
                if ((enrollment || classBooking.get() == true) && (!enrollment || enrollmentBooking.get() == true)) {
                    return false
                }
            }
            return calendarSharingEnabled.get() == true
        }

        internal fun computeShouldShowBookedStatus(
            isCheckedIn: AtomicReference<Boolean?>,
            isBooked: AtomicReference<Boolean?>
        ): Boolean {
            // Null in either holder counts as false.
            return isCheckedIn.get() == true || isBooked.get() == true
        }

        internal fun computeShouldShowRoom(
            classConfigShowedRoom: AtomicReference<Boolean?>,
            hasNamedRoom: AtomicReference<Boolean?>
        ): Boolean {
            return classConfigShowedRoom.get() == true && hasNamedRoom.get() == true
        }

        internal fun computeShouldShowSpotsPill(
            isBooked: AtomicReference<Boolean?>,
            isWaitlisted: AtomicReference<Boolean?>,
            showClassCapacity: AtomicReference<Boolean?>
        ): Boolean {
            // Null booked or waitlisted flags count as not set, so they do not hide the pill.
            return isBooked.get() != true &&
                isWaitlisted.get() != true &&
                showClassCapacity.get() == true
        }

        internal fun computeShouldShowStatus(bookingModeShouldShowStatus: AtomicReference<Boolean?>): Boolean {
            return bookingModeShouldShowStatus.get() == true
        }

        internal fun updateStatusText(mediator: MediatorLiveData<Int>, strResId: AtomicReference<Int?>) {
            // Assigning value requires the main thread; the holder's content is passed through as
            // is.
            mediator.value = strResId.get()
        }

        internal fun updateWaitlistPosition(mediator: MediatorLiveData<Int>, position: AtomicReference<Int?>) {
            mediator.value = position.get()
        }

        internal fun hasAvailableSpots(availableSpots: AtomicReference<Int?>): Boolean {
            // A null count is read as 0, so only a positive count, such as 3, gives true, while 0
            // or a negative count gives false.
            return (availableSpots.get() ?: 0) > 0
        }
    }
}
