/*
 * Loads a class and drives its detail screen. loadClass fetches the class and then the gym
 * settings, and hands the result and an optional follow-up to
 * ClassDetailViewModelLoadClassClosure1x1. Most screen LiveData are MediatorLiveData recomputed
 * from selectedClass, isEnrollment, bookingAvailability, allowedToCheckIn and isPickASpot, so
 * setting those sources updates the screen. Actions emit one-shot events on the event channels.
 * After a successful booking or spot pick, reload repeats the last loadClass and passes the fresh
 * class to a follow-up, which needs a loadClass to have run first.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import breadcrumbs.BreadcrumbActions
import breadcrumbs.ClickSource
import breadcrumbs.logClassBookingBreadcrumb
import breadcrumbs.logScreenView
import classrepository.ClassRepository
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import com.mindbodyonline.pickaspot.domain.IsPickASpotClass
import com.mindbodyonline.pickaspot.domain.PickASpotResult
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.data.ScheduleRepository
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import events.BookingEvent
import events.CheckInEvent
import datetime.DateFormats
import datetime.DateTimeFormatUtils
import j2.BookingAvailability
import kotlinx.coroutines.launch
import model.BookingMode
import model.ClassItem
import model.ClassTime
import params.AddClientRequest
import profile.ProfileAccessResult
import profile.ProfileCheckStatus
import repository.HomeModuleRepository
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import settings.BookingSettings
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicReference

/**
 * The class detail: loads a class with the member's booking of it and runs its primary action (book, join the
 * waitlist, cancel, leave the waitlist, check in...), telling the screen what followed through [actions] and
 * [checkInEvents]. Its parts (header, member, staff, location, description, spot) each show a piece of the class.
 */
class ClassDetailViewModel(
    val headerViewModel: ClassHeaderViewModel,
    val userViewModel: ClassUserViewModel,
    val staffViewModel: ClassStaffViewModel,
    val locationViewModel: ClassLocationViewModel,
    val descriptionViewModel: ClassDescriptionViewModel,
    val pickASpotViewModel: ClassReservationViewModel,
    val emptyScreenViewModel: EmptyScreenViewModel,
    val refreshViewModel: ClassRefreshViewModel,
    internal val signInClient: SignInClient,
    internal val isPickASpotClass: IsPickASpotClass,
    internal val userLoginStatusUseCase: GetUserLoginStatus,
    private val homeModuleRepository: HomeModuleRepository,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val scheduleRepository: ScheduleRepository,
    private val classRepository: ClassRepository,
    private val addClientToClass: AddClientToClass,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) : ViewModel() {

    /**
     * Most derived LiveData below read this, and the action handlers return early while it holds
     * no value.
     */
    internal val selectedClass = MutableLiveData<ClassItem>()
    /**
     * Set by setLivestreamVisible and forwarded to the header by the module's bridge; it is also
     * passed as hasOutlookCalendar on Booked and NotAvailable events.
     */
    internal val shouldShowCalendar = MutableLiveData(false)
    /**
     * Set by getSpotReservation or by a picked spot; cleared when finishPickASpotBooking emits
     * Booked.
     */
    internal var reservationId: String? = null

    /**
     * True while a load, booking or cancellation runs; endLoading clears it.
     */
    private val loading = MutableLiveData(false)
    /**
     * Mirrors the last loadClass; when true, a bookable class goes to ToBooking instead of being
     * booked here.
     */
    private val isEnrollment = MutableLiveData<Boolean>()
    /**
     * Set from the gym's allowMobileSignUp only after the settings load succeeds, and feeds
     * messageText.
     */
    private val bookingAvailability = MutableLiveData<BookingAvailability>()
    /**
     * Set only when a load succeeds, so a failed reload keeps the previous value.
     */
    private val allowedToCheckIn = MutableLiveData(false)
    /**
     * Each value is delivered once and not replayed to a new observer, for example after rotation;
     * with several observers, only the first to run receives it.
     */
    private val events = LiveEventChannel<BookingEvent>()
    private val checkIn = LiveEventChannel<CheckInEvent>()
    private val profileStatus = LiveEventChannel<ProfileCheckStatus>()
    /**
     * Region for breadcrumbs and screen views; "" until setScreenName is called.
     */
    private var screenName = ""
    /**
     * Arguments of the last loadClass; null before the first one, in which case reload does
     * nothing.
     */
    private var lastLoad: Triple<Long, Long, Boolean>? = null

    /**
     * Java callers see getIsLoading() instead of the default getter name.
     */
    @get:JvmName("getIsLoading")
    val isLoading: LiveData<Boolean> = loading

    /**
     * Recomputed by ClassDetailViewModelIsInitializedClosure1x1 each time selectedClass changes.
     */
    @get:JvmName("getIsInitialized")
    val isInitialized = MediatorLiveData<Boolean>().also {
        it.addSource(selectedClass, ClassDetailViewModelIsInitializedClosure1x1(it, this))
    }

    /**
     * Reads through to the empty-screen view model, so hiding that screen shows up here too.
     */
    val shouldShowEmptyScreen: MutableLiveData<Boolean> get() = emptyScreenViewModel.isShown
    /**
     * Starts true, and this class never changes it.
     */
    val shouldShowLocation = MutableLiveData(true)
    /**
     * `map` runs only while observed; a blank description such as "  " hides the section.
     */
    val shouldShowDescription: LiveData<Boolean> = selectedClass.map { it.description.isNotBlank() }

    /**
     * Any staff state other than None shows the staff section.
     */
    val shouldShowStaff = MediatorLiveData(false).also { data ->
        data.addSource(staffViewModel.staffState) { data.value = it !is entity.StaffState.None }
    }

    /** The spot picked for a pick-a-spot class, when the class has spots. */
    val isPickASpot = MediatorLiveData<PickASpotResult?>().also { data ->
        data.addSource(selectedClass) { item ->
            val configuration = ClassConfiguration(item.id.toString(), item.location.name)
            // Each newly selected class starts a coroutine in viewModelScope that runs
            // ClassDetailViewModelIsPickASpotClosure1x1x1 with this mediator, the class and its
            // configuration.
            viewModelScope.launch { ClassDetailViewModelIsPickASpotClosure1x1x1(data, this@ClassDetailViewModel, configuration, item).invoke(this) }
        }
    }

    val shouldShowSpotReservation = MediatorLiveData(false).also { data ->
        data.addSource(isPickASpot) {
            // Only an Available result gives a spot number; anything else sets null, which hides
            // the reservation row.
            pickASpotViewModel.spotNumber.value = (it as? PickASpotResult.Available)?.reservationId
            data.value = pickASpotViewModel.spotNumber.value != null
        }
    }

    /**
     * Each source's callback sees only its own new value, so the AtomicReferences keep the latest
     * of the other sources between callbacks. The initial R.string.empty_message is what
     * shouldShowActions treats as no message.
     */
    val messageText = MediatorLiveData(R.string.empty_message).also { data ->
        val isEnrollmentRef = AtomicReference<Boolean?>(false)
        val isMobileBookingEnabled = AtomicReference<Boolean?>(null)
        val messageStringRes = AtomicReference<Int?>(R.string.empty_message)
        data.addSource(isEnrollment, ClassDetailViewModelMessageClosure1x1(isEnrollmentRef, data, isMobileBookingEnabled, messageStringRes))
        data.addSource(bookingAvailability, ClassDetailViewModelMessageClosure1x2(isMobileBookingEnabled, isEnrollmentRef, data, messageStringRes))
        data.addSource(selectedClass, ClassDetailViewModelMessageClosure1x3(messageStringRes, this, data, isMobileBookingEnabled))
    }

    /**
     * Combines the class, the pick-a-spot result and the check-in flag in the same way, keeping
     * each latest value in a reference; it starts at "book".
     */
    val primaryActionText = MediatorLiveData(R.string.action_book).also { data ->
        val itemRef = AtomicReference<ClassItem?>(null)
        val pickASpot = AtomicReference<Boolean?>(false)
        val checkInAllowed = AtomicReference<Boolean?>(false)
        data.addSource(selectedClass, ClassDetailViewModelPrimaryActionTextClosure1x1(itemRef, data, this, pickASpot, checkInAllowed))
        // A null pick-a-spot result is skipped, so the text keeps its last value.
        data.addSource(isPickASpot) { result ->
            result?.let { ClassDetailViewModelPrimaryActionTextClosure1x2(pickASpot, this, data, itemRef, checkInAllowed).invoke(it) }
        }
        data.addSource(allowedToCheckIn, ClassDetailViewModelPrimaryActionTextClosure1x3(checkInAllowed, data, itemRef, this, pickASpot))
    }

    /**
     * The icon follows the text, recomputed each time the text changes.
     */
    val primaryActionIcon = MediatorLiveData<Int?>().also { data ->
        data.addSource(primaryActionText, ClassDetailViewModelPrimaryActionIconClosure1x1(data))
    }

    /**
     * Six booking modes have an action; for example, any other mode hides the primary button.
     */
    val shouldShowPrimaryAction = MediatorLiveData(false).also { data ->
        data.addSource(selectedClass) { item ->
            data.value = when (item.bookingMode) {
                is BookingMode.Bookable, is BookingMode.Booked, is BookingMode.Waitlistable, is BookingMode.Waitlisted,
                is BookingMode.PaymentRequired, is BookingMode.SpotBooking -> true
                else -> false
            }
        }
    }

    /** The actions show when there is one and the gym takes bookings in the app; the message shows otherwise. */
    val shouldShowActions = MediatorLiveData(false).also { data ->
        fun update() {
            // Both conditions are needed; for example, a bookable class at a gym whose message is
            // not the empty one hides the actions.
            data.value = shouldShowPrimaryAction.value == true && messageText.value == R.string.empty_message
        }
        data.addSource(shouldShowPrimaryAction) { update() }
        data.addSource(messageText) { update() }
    }

    /** Cancelling is the second action of a booked class the member may check in to. */
    val shouldShowSecondaryAction = MediatorLiveData(false).also { data ->
        fun update() {
            // With no class loaded, the mode check fails, so the secondary action stays hidden.
            data.value = selectedClass.value?.bookingMode is BookingMode.Booked && allowedToCheckIn.value == true
        }
        data.addSource(selectedClass) { update() }
        data.addSource(allowedToCheckIn) { update() }
    }

    /**
     * A booked class past the free-cancel window shows the late-cancel label; every other mode
     * shows the plain cancel label.
     */
    val secondaryActionText = MediatorLiveData(R.string.cancel_booking).also { data ->
        data.addSource(selectedClass) { item ->
            data.value = if ((item.bookingMode as? BookingMode.Booked)?.isLateCancel == true) R.string.late_cancel_booking else R.string.cancel_booking
        }
    }

    /**
     * Starts false; customPrimaryLabel is exposed read-only and starts empty.
     */
    val useCustomPrimaryLabel = MediatorLiveData(false)
    val customPrimaryLabel: LiveData<String> = MutableLiveData("")

    /**
     * Read-only views of the event channels, so only this class emits on them.
     */
    fun actions(): LiveData<BookingEvent> = events

    fun checkInEvents(): LiveData<CheckInEvent> = checkIn

    /** What the member's profile lacks for booking, when it lacks something. */
    fun profileCheckStatus(): LiveData<ProfileCheckStatus> = profileStatus

    /**
     * Call this before logScreenView, book or cancel so that their breadcrumbs carry the right
     * region.
     */
    fun setScreenName(region: String) {
        screenName = region
    }

    internal fun logScreenView() {
        logScreenView(ClickSource("class-detail", "class-detail"), screenName)
    }

    /**
     * Sets shouldShowCalendar, which also reaches the header through the module's bridge.
     */
    fun setLivestreamVisible(visible: Boolean) {
        shouldShowCalendar.value = visible
    }

    /**
     * Public entry point with no follow-up; reload uses the private overload to pass one.
     */
    fun loadClass(classInstanceId: Long, siteId: Long, isEnrollment: Boolean) = loadClass(classInstanceId, siteId, isEnrollment, null)

    private fun loadClass(classInstanceId: Long, siteId: Long, isEnrollment: Boolean, onLoaded: ((ClassItem) -> Unit)?) {
        // Remembered first, so a reload repeats exactly this request.
        lastLoad = Triple(classInstanceId, siteId, isEnrollment)
        this.isEnrollment.value = isEnrollment
        // The header learns the mode before the class arrives.
        headerViewModel.setEnrollment(isEnrollment)
        loading.value = true
        viewModelScope.launch {
            // With no selected member, the class is fetched without the member's booking of it.
            val userId = getSelectedIdentityUserId()?.value
            val result = SuspendComposeResult { scheduleRepository.getClassDetail(siteId, classInstanceId, userId) }
            if (result is Result.Success) {
                // The empty screen is hidden only on success; on failure it keeps its previous
                // state.
                emptyScreenViewModel.hide()
                // A class with no visit, or a visit that cannot check in, gives false.
                allowedToCheckIn.value = result.value.visit?.canCheckIn == true
                // Awaited before the closure below runs, so the header settings and booking
                // availability are in place when the result is handled.
                loadSettings(result.value.location.id, isEnrollment)
            }
            // Gets both successes and failures, along with the optional follow-up.
            ClassDetailViewModelLoadClassClosure1x1(this@ClassDetailViewModel, onLoaded).invoke(result)
        }
    }

    /** The gym's settings: what the header shows, and whether the gym takes bookings in the app. */
    private suspend fun loadSettings(locationId: Long, isEnrollment: Boolean) {
        val settings = SuspendComposeResult { scheduleRepository.getGymSettings(locationId) }
        // If the settings fail to load, the header and bookingAvailability keep their previous
        // values.
        if (settings is Result.Success) {
            headerViewModel.setSelectedItem(
                BookingSettings(
                    isClassBooking = !isEnrollment,
                    isEnrollment = isEnrollment,
                    showsDuration = settings.value.classDurationAvailable == true,
                    showClassCapacity = settings.value.spaceInClassAvailable == true,
                ),
            )
            // A null allowMobileSignUp counts as false, the same as a gym that refuses in-app
            // bookings.
            bookingAvailability.value = BookingAvailability(settings.value.allowMobileSignUp == true)
        }
    }

    /**
     * Internal so the load closure can end the spinner; book and cancel also call it on their own
     * paths.
     */
    internal fun endLoading() {
        loading.value = false
    }

    /** Reloads the class, then runs [then] with it. */
    private fun reload(then: ((ClassItem) -> Unit)? = null) {
        // Destructures the remembered triple and loads it again with the follow-up.
        lastLoad?.let { (id, siteId, isEnrollment) -> loadClass(id, siteId, isEnrollment, then) }
    }

    fun handlePrimaryAction() {
        val item = selectedClass.value ?: return
        // A signed-out member is sent to login before any profile check.
        if (!userLoginStatusUseCase.isLoggedIn()) {
            events.setValue(BookingEvent.Navigation.Login)
            return
        }
        when (val mode = item.bookingMode) {
            is BookingMode.Bookable -> afterProfileCheck(item) {
                // For example, an Available result with 3 open spots opens the spot picker, while
                // 0 open spots books directly.
                if (isEnrollment.value == true) events.setValue(BookingEvent.Navigation.ToBooking(item))
                else if (hasAvailableSpotsFor(isPickASpot.value ?: PickASpotResult.Unavailable)) pickASpot(item) else book(item, isWaitlist = false)
            }
            is BookingMode.Waitlistable -> afterProfileCheck(item) { book(item, isWaitlist = true) }
            is BookingMode.Booked -> when {
                // Order matters: a booked class that allows check-in checks in even if it is a
                // livestream, and only otherwise does it open the stream or offer cancelling.
                allowedToCheckIn.value == true -> checkIn(item, mode)
                item.isLivestream -> joinLivestream(mode.visitId)
                mode.isLateCancel -> events.setValue(BookingEvent.Navigation.LateCancel)
                else -> events.setValue(BookingEvent.Navigation.CancelBooking)
            }
            is BookingMode.Waitlisted -> events.setValue(BookingEvent.Navigation.LeaveWaitlist)
            is BookingMode.PaymentRequired -> events.setValue(BookingEvent.Navigation.ToBuy(item))
            else -> Unit
        }
    }

    fun secondaryAction() {
        // Does nothing unless the class is currently booked.
        val mode = selectedClass.value?.bookingMode as? BookingMode.Booked ?: return
        events.setValue(if (mode.isLateCancel) BookingEvent.Navigation.LateCancel else BookingEvent.Navigation.CancelBooking)
    }

    /** Books once the member's profile at the location has what the gym needs (billing info included), else asks to complete it. */
    private fun afterProfileCheck(item: ClassItem, then: () -> Unit) = viewModelScope.launch {
        // If the lookup itself fails, the booking goes ahead.
        val info = SuspendComposeResult { getSubscriberClientHasRequiredInfo() }
        if (info is Result.Success && (!info.value.isComplete || !info.value.hasBillingInfo)) {
            // For example, a complete profile with no billing info emits a status with complete
            // set and billing missing, and nothing is booked; the access result carries whether
            // the profile is unlocked and the location's phone.
            profileStatus.setValue(ProfileCheckStatus(info.value.isComplete, info.value.hasBillingInfo, ProfileAccessResult(!info.value.isLocked, item.location.phone, "")))
        } else {
            then()
        }
    }

    /**
     * The picker opens from this event, set on the reservation view model rather than on the main
     * channel.
     */
    private fun pickASpot(item: ClassItem) = pickASpotViewModel.pickASpotAction.setValue(spotPicker(item))

    private fun spotPicker(item: ClassItem) =
        BookingEvent.Spot.TryAgain(ClassConfiguration(item.id.toString(), item.location.name), item.id.toString(), item.name)

    private fun joinLivestream(visitId: Long) = viewModelScope.launch {
        // The answer is a status and a URL; "READY" opens the URL, "TOO_EARLY" says to wait, and
        // any other status counts as ended. A failure is reported on the check-in channel.
        when (val result = SuspendComposeResult { homeModuleRepository.livestream(visitId) }) {
            is Result.Success -> events.setValue(
                when (result.value.first) {
                    "READY" -> BookingEvent.LiveStream.Open(Uri.parse(result.value.second))
                    "TOO_EARLY" -> BookingEvent.LiveStream.TooEarly
                    else -> BookingEvent.LiveStream.Ended
                },
            )
            is Result.Failure -> checkIn.setValue(CheckInEvent.Error(result.error))
        }
    }

    /** Back from signing in: the class as the member sees it, then its action. */
    fun postSignIn() = reload { if (IsBookableOrWaitlistable(it)) handlePrimaryAction() }

    /** Back from buying or completing the profile: the booking goes on. */
    fun continueBooking() = reload { if (IsBookableOrWaitlistable(it)) handlePrimaryAction() }

    private fun book(item: ClassItem, isWaitlist: Boolean) {
        // Loading is not cleared on success here, because the reload that follows sets it again.
        loading.value = true
        viewModelScope.launch {
            val result = SuspendComposeResult { addClientToClass(AddClientRequest(item.id, isWaitlist)) }
            // Logs the attempt as success or failure, with the error message when it failed.
            logClassBookingBreadcrumb(
                name = "class-booking", type = BreadcrumbType.INTERACTION, region = screenName,
                action = BreadcrumbActions.bookAction, status = if (result is Result.Success) "success" else "failure",
                errorMessage = (result as? Result.Failure)?.error?.message,
            )
            when (result) {
                is Result.Success -> reload { booked ->
                    events.setValue(
                        if (isWaitlist) {
                            // The event carries the reloaded class, not the one passed in, so the
                            // screen sees the new booking state.
                            BookingEvent.Navigation.Waitlisted(booked)
                        } else {
                            BookingEvent.Navigation.Booked(booked, hasOutlookCalendar = shouldShowCalendar.value == true)
                        },
                    )
                }
                is Result.Failure -> {
                    endLoading()
                    // An ApplicationException gives AddClientFailedNoRetry; any other error, such
                    // as a network error, gives AddClientFailed.
                    checkIn.setValue(if (result.error is ApplicationException) CheckInEvent.AddClientFailedNoRetry else CheckInEvent.AddClientFailed)
                }
            }
        }
    }

    /** Cancels the member's booking; late, the member has confirmed losing the session. */
    fun cancelClass(isLateCancel: Boolean) {
        val item = selectedClass.value ?: return
        val mode = item.bookingMode as? BookingMode.Booked ?: return
        // The late flag only picks the breadcrumb action; the server call is the same.
        cancel(item, mode.visitId, isWaitlist = false, if (isLateCancel) BreadcrumbActions.lateCancelAction else BreadcrumbActions.cancelAction)
    }

    fun leaveWaitlist() {
        val item = selectedClass.value ?: return
        val mode = item.bookingMode as? BookingMode.Waitlisted ?: return
        // Leaving a waitlist goes through the same cancel call, with isWaitlist set to true.
        cancel(item, mode.visitId, isWaitlist = true, BreadcrumbActions.cancelAction)
    }

    private fun cancel(item: ClassItem, visitId: Long, isWaitlist: Boolean, action: String) {
        loading.value = true
        viewModelScope.launch {
            val result = SuspendComposeResult {
                // With no member, this throws inside SuspendComposeResult; the error has code 0,
                // so it ends as CancelFailed.
                val userId = getSelectedIdentityUserId()?.value ?: throw IllegalArgumentException("Missing userId")
                classRepository.cancelClass(item.siteId.toString(), userId, visitId.toString(), isWaitlist)
            }
            logClassBookingBreadcrumb(
                name = "class-booking", type = BreadcrumbType.INTERACTION, region = screenName, action = action,
                status = if (result is Result.Success) "success" else "failure", errorMessage = (result as? Result.Failure)?.error?.message,
            )
            // Loading ends before the event is emitted, whatever the outcome.
            endLoading()
            when (result) {
                is Result.Success -> events.setValue(if (isWaitlist) BookingEvent.Navigation.LeftWaitlist else BookingEvent.Navigation.Cancelled)
                // The server refuses to cancel a class that has started: the member may call the location.
                is Result.Failure -> checkIn.setValue(
                    if ((result.error as? ApplicationException)?.code == HttpURLConnection.HTTP_CONFLICT) CheckInEvent.CannotCancel(item.location.phone) else CheckInEvent.CancelFailed,
                )
            }
        }
    }

    private fun checkIn(item: ClassItem, mode: BookingMode.Booked) {
        viewModelScope.launch {
            // Runs the check-in closure with the site id as an Int and the visit id. On success it
            // asks for a refresh instead of reloading; on failure it emits an Error event.
            val result = SuspendComposeResult(ClassDetailViewModelExecuteCheckingInActionResultClosure1x1(this@ClassDetailViewModel, item.siteId.toInt(), mode.visitId))
            when (result) {
                is Result.Success -> refreshViewModel.requestRefresh()
                is Result.Failure -> checkIn.setValue(CheckInEvent.Error(result.error))
            }
        }
    }

    internal fun getSpotReservation(instanceId: String, classConfiguration: ClassConfiguration) {
        // Only stores the instance id as the reservation.
        reservationId = instanceId
    }

    internal fun finishPickASpotBooking(item: ClassItem) {
        // Clears the reservation before reporting the booking.
        reservationId = null
        events.setValue(BookingEvent.Navigation.Booked(item, hasOutlookCalendar = shouldShowCalendar.value == true))
    }

    /** The picker booked a spot, or the spot was taken ("taken") or the class filled meanwhile ("full"). */
    fun handlePickASpotResult(result: PickASpotResult) {
        // Ignored when no class is loaded.
        val item = selectedClass.value ?: return
        when {
            result is PickASpotResult.Available -> {
                reservationId = result.reservationId
                reload { finishPickASpotBooking(it) }
            }
            // Reloads first, so the choice between waitlist and full uses the class's new state.
            result is PickASpotResult.Error && result.message == "full" ->
                reload { events.setValue(if (it.bookingMode is BookingMode.Waitlistable) BookingEvent.Spot.Waitlist(it) else BookingEvent.Spot.Full(it)) }
            // Any other error, such as "taken", offers the picker again without reloading; other
            // result kinds are ignored.
            result is PickASpotResult.Error ->
                events.setValue(BookingEvent.Spot.NotAvailable(spotPicker(item), item, shouldShowCalendar.value == true))
        }
    }

    /**
     * For example, Available with 0 open spots gives false, so a bookable class is booked
     * directly.
     */
    internal fun hasAvailableSpotsFor(result: PickASpotResult): Boolean = result is PickASpotResult.Available && result.openSpots > 0

    /**
     * The same as the login status.
     */
    internal fun hasSelectedSubscriber(): Boolean = userLoginStatusUseCase.isLoggedIn()

    /** The class in a line, to share: its name, when and where. */
    fun getSelectedClassInfo(): String {
        // Empty when no class is loaded.
        val item = selectedClass.value ?: return ""
        // A range shows its start date and start time only, and a single time shows just the date.
        val time = when (val t = item.time) {
            is ClassTime.Range -> "${DateTimeFormatUtils.formatDateTime(t.start, DateFormats.defaultDateFormat())} ${DateTimeFormatUtils.formatTime(t.start)}"
            is ClassTime.Single -> DateTimeFormatUtils.formatDate(t.value, DateFormats.defaultDateFormat())
        }
        // For example, "Spin, <date> <time>, <location>".
        return "${item.name}, $time, ${item.location.name}"
    }
}
