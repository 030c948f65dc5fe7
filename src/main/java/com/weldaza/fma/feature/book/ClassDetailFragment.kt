/*
 * Shows a single class instance, loaded by the id, site and enrollment flag in the navigation
 * arguments. It turns the view models' LiveData streams into navigation, dialogs, snackbars and
 * activity launches. onCreate registers fragment-result listeners before any view exists.
 * onCreateView binds the layout and toolbar, and onViewCreated starts the load, binds the Custom
 * Tabs service, registers with GateKeeper and subscribes to every stream. Dialog choices and
 * activity results call back into ClassDetailViewModel (continueBooking, cancelClass, postSignIn,
 * handlePickASpotResult), which emits the next event. The canShowBookingDialog flag, once cleared,
 * makes later Booked events refresh the screen in place instead of confirming and leaving.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import breadcrumbs.Locations
import customtabs.branded
import com.android.volley.VolleyError
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationStartArgs
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.buy.BuyActivity
import com.weldaza.fma.feature.common.navigation.setupModalToolbar
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.common.view.bindViewMoreText
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.navigation.NavigationDialogs
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.util.CalendarPermissions
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.fragments.FMAFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.pickaspot.ui.PickASpotFragment
import com.mindbodyonline.pickaspot.ui.param.toAndroid
import confirmation.toConfirmedBooking
import app.classdetail.databinding.ClassDetailBinding
import model.UserCalendar as CalendarItem
import model.ClassItem
import entity.StaffState
import events.BookingEvent
import events.CheckInEvent
import events.FitmetrixData
import logging.Logger
import mapper.toClassParcelable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.ProfileAccessResult
import share.ShareIntents

/**
 * Acts as its own toolbar menu listener, so onMenuItemClick receives clicks from the menu inflated
 * in onCreateView.
 */
class ClassDetailFragment : FMAFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Helpers reach it through safe calls, so an
     * event that arrives after the view is gone does nothing.
     */
    private var binding: ClassDetailBinding? = null
    private val navArgs by navArgs<ClassDetailFragmentArgs>()
    /**
     * Scoped to this fragment, while userViewModel below comes from the host activity through
     * Koin's sharedViewModel and is shared with other fragments there.
     */
    private val viewModel by viewModel<ClassDetailViewModel>()
    private val userViewModel by sharedViewModel<UserViewModel>()
    /**
     * Stays null until the Custom Tabs service connects; openFitmetrixUrl passes it to the builder
     * either way.
     */
    private var customTabsSession: CustomTabsSession? = null
    private var customTabsConnection: CustomTabsServiceConnection? = null
    /**
     * Starts true and is only set to false, when the user dismisses the spot-not-available dialog;
     * nothing in this class sets it back.
     */
    private var canShowBookingDialog = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance with this fragment as lifecycle owner, so results
        // are delivered only while it is at least started.
        registerProfileResultListeners()
        listenForReservationResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ClassDetailBinding.inflate(inflater).apply {
            binding = this
            // Hands both view models and the view lifecycle to the data binding, so bound LiveData
            // updates the layout without manual observers.
            classDetailViewModel = this@ClassDetailFragment.viewModel
            userViewModel = this@ClassDetailFragment.userViewModel
            lifecycleOwner = viewLifecycleOwner
            (appToolbar.toolbar).apply {
                // Modal entries get the modal toolbar setup and others the regular one; the
                // navigation controller and host activity are passed to both.
                if (navArgs.isModal) {
                    setupModalToolbar(this, findNavController(), activity)
                } else {
                    setupToolbar(this, findNavController(), activity)
                }
                inflateMenu(R.menu.menu_class_detail)
                setOnMenuItemClickListener(this@ClassDetailFragment)
            }
            with(viewClassDescription) {
                // Both texts get the expandable "view more" behaviour tied to the view lifecycle.
                descriptionText.bindViewMoreText(viewLifecycleOwner)
                prerequisiteNotes.bindViewMoreText(viewLifecycleOwner)
            }
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds the connection made in onViewCreated and nulls it, so each bind has exactly one
        // unbind; when no bind happened, the field is null and this is skipped.
        customTabsConnection?.let { requireContext().unbindService(it) }
        customTabsConnection = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            this.appToolbar.toolbar.title = context?.getString(R.string.book_class)
        }

        // Must run before the load so the livestream visibility flag is already set on the view
        // model.
        checkCalendarPermission()
        viewModel.setScreenName(navArgs.region)
        // Same call refreshClass makes; the three arguments always come from the navigation
        // arguments.
        viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)

        // Warms up Chrome's Custom Tabs when the device has them
        if (CustomTabsClient.getPackageName(requireContext(), listOf("com.android.chrome")) != null) CustomTabsClient.bindCustomTabsService(requireContext(), "com.android.chrome",
            object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                    // Warms up the browser process with flags 0, then opens a session whose
                    // callbacks go to TabsCallback holding this fragment.
                    client.warmup(0)
                    customTabsSession = client.newSession(TabsCallback(this@ClassDetailFragment))
                }

                // A disconnect is ignored, and any session already stored stays in the field.
                override fun onServiceDisconnected(name: ComponentName?) = Unit
            }.also { customTabsConnection = it })

        viewModel.headerViewModel.calendarPermissionRequest().observe(viewLifecycleOwner) {
            // The rationale string is formatted with the app name, and the request is made against
            // this fragment for WRITE_CALENDAR.
            GateKeeper.requestPermission(this@ClassDetailFragment, Manifest.permission.WRITE_CALENDAR to getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name)))
        }

        viewModel.headerViewModel.shouldShowAddToCalendar.observe(viewLifecycleOwner) {
            // Reads the LiveData's current value instead of the emitted one; a null value hides
            // the calendar menu item.
            binding?.appToolbar?.toolbar?.menu?.findItem(R.id.add_to_calendar)?.isVisible = viewModel.headerViewModel.shouldShowAddToCalendar.value ?: false
        }

        val requiredPermissions = CalendarPermissions.requiredPermissions()
        // The fragment is registered and attached under its simple class name, and the permission
        // results map is looked up with the same key. If the map has no entry for that key, no
        // observer is added.
        activity?.let { GateKeeper.register(it, javaClass.simpleName, this@ClassDetailFragment, this@ClassDetailFragment) }
        activity?.let {
            GateKeeper.attach(it, javaClass.simpleName, this@ClassDetailFragment)
            GateKeeper.getPermissionResults()[javaClass.simpleName]?.observe(
                viewLifecycleOwner, PermissionObserver(requiredPermissions, this))
        }

        userViewModel.profileRequired().observe(viewLifecycleOwner) {
            // Any emission opens user selection; the emitted value itself is not inspected.
            findNavController().navigate(ClassDetailFragmentDirections.actionClassDetailToUserSelectionFragment())
        }

        // A staff click reads the current staff state to pick the staff to open
        viewModel.staffViewModel.staffClicked.observe(viewLifecycleOwner) {
            // The click event carries no staff. The current state is read instead: Loaded and
            // Refreshed both open the staff screen, and any other state ignores the click.
            when (val staffState = viewModel.staffViewModel.staffState.value) {
                is StaffState.Loaded -> {
                    // The site id is passed as a string, together with the current breadcrumb
                    // location.
                    findNavController().navigate(
                        ClassDetailFragmentDirections.actionClassDetailToStaffActivity(
                            staffState.staff.staffId, navArgs.siteId.toString(), Locations.current()
                        ))
                }
                is StaffState.Refreshed -> {
                    findNavController().navigate(
                        ClassDetailFragmentDirections.actionClassDetailToStaffActivity(
                            staffState.staff.staffId, navArgs.siteId.toString(), Locations.current()
                        ))
                }
                else -> Unit
            }
        }

        viewModel.pickASpotViewModel.pickASpotAction.observe(viewLifecycleOwner) {
            navigateToPickASpot(it)
        }

        viewModel.actions().observe(viewLifecycleOwner) {
            // Central dispatcher for booking events: navigations, confirmations, livestream
            // results and pick-a-spot outcomes. Unmatched events are only logged.
            when (it) {
                is BookingEvent.Navigation.ToBooking -> navigateToBooking(it.classItem)
                BookingEvent.Navigation.Login -> launchLogin()
                is BookingEvent.Navigation.ToBuy -> startBuy(it.classItem)
                BookingEvent.Navigation.CancelBooking -> showCancelBookingDialog()
                BookingEvent.Navigation.LateCancel -> showLateCancelDialog()
                BookingEvent.Navigation.LeaveWaitlist -> showLeaveWaitlistDialog()
                is BookingEvent.Navigation.OpenFitmetrix -> openFitmetrixUrl(it.fitmetrixData)
                is BookingEvent.Navigation.Waitlisted -> {
                    // Waitlisted, Cancelled and LeftWaitlist each show their message first and
                    // then leave, or reload if there is nothing to pop.
                    showSnackbar(getString(R.string.booking_you_are_on_waitlist, it.classItem.name))
                    navigateBack()
                }
                is BookingEvent.Navigation.Booked -> {
                    // On the normal path the booking is confirmed and the screen closes. After the
                    // spot-not-available dialog was dismissed, the class is reloaded in place, and
                    // a snackbar shows the assigned spot when one is given.
                    if (canShowBookingDialog) {
                        showBookingConfirmation(it.classItem, it.hasOutlookCalendar)
                        navigateBack()
                    } else {
                        refreshClass()
                        it.spotNumber?.let { spotNumber -> showSpotChanged(spotNumber) }
                    }
                }
                BookingEvent.Navigation.Cancelled -> {
                    showSnackbar(getString(R.string.booking_cancel_success))
                    navigateBack()
                }
                BookingEvent.Navigation.LeftWaitlist -> {
                    showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    navigateBack()
                }
                BookingEvent.LiveStream.TooEarly -> {
                    // Both livestream failures use a plain OK alert with no click action.
                    showErrorMessage(getString(R.string.live_stream_too_early), null)
                }
                is BookingEvent.LiveStream.Open -> openLivestream(it.url)
                BookingEvent.LiveStream.Ended -> showErrorMessage(getString(R.string.live_stream_ended), null)
                is BookingEvent.Spot.NotAvailable -> showSpotNotAvailableDialog(it.pickASpot, it.classItem, it.hasOutlookCalendar)
                is BookingEvent.Spot.Full -> it.classItem?.let { showSpotFullDialog() }
                is BookingEvent.Spot.Changed -> showSpotChanged(it.spotNumber)
                is BookingEvent.Spot.Waitlist -> it.classItem?.let { showWaitlistDialog() }
                is BookingEvent.Spot.TryAgain -> navigateToPickASpot(it)
                else -> Logger.debug("Nothing to do here.")
            }
        }

        viewModel.profileCheckStatus().observe(viewLifecycleOwner) {
            // Checks run in order: an incomplete profile takes priority, and the billing prompt
            // appears only for a complete profile without billing info. With both present, nothing
            // is shown.
            if (!it.isProfileComplete()) {
                showProfileRequirementDialog(it.allowCreateSubscriberClientProfileResult)
            } else if (!it.hasBillingInfo()) {
                showMissingBillingInfoDialog()
            }
        }

        viewModel.checkInEvents().observe(viewLifecycleOwner) {
            when (it) {
                CheckInEvent.AddClientFailed -> showAddClientFailed()
                CheckInEvent.AddClientFailedNoRetry -> showAddClientFailedAlert()
                CheckInEvent.CancelFailed -> showCancelError()
                is CheckInEvent.CannotCancel -> showCannotCancelDialog(it.phoneNumber)
                is CheckInEvent.Error -> {
                    // The first matching branch wins, so the sign-in-window case keeps its own
                    // message ahead of the general ApplicationException text. Anything else goes
                    // through showError's dialog selection.
                    when (it.throwable) {
                        is OutsideSignInWindowException -> showErrorMessage(getString(R.string.check_in_error_outside_window), null)
                        is ApplicationException -> showErrorMessage(getString(R.string.failed_check_in), null)
                        else -> showError(it.throwable)
                    }
                }
            }
        }

        // Only a true value reloads the class; false is ignored.
        viewModel.refreshViewModel.refreshRequired().observe(viewLifecycleOwner) { success ->
            if (success) {
                viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)
            }
        }

        viewModel.staffViewModel.staffState.observe(viewLifecycleOwner) {
            // Each staff state change resets the Compose content and recomputes whether the
            // container accepts clicks.
            binding?.viewClassStaff?.composeView?.setContent { ClassDetailFragmentOnViewCreatedClosure12x1x1(this@ClassDetailFragment).invoke() }
            binding?.viewClassStaff?.staffContainer?.isClickable = viewModel.staffViewModel.isClickable
        }
    }

    /**
     * Builds the signup argument with the enrollment flag always false, whereas startBuy passes
     * navArgs.isEnrollment.
     */
    private fun navigateToBooking(classEntity: ClassItem) = findNavController().navigate(
        ClassDetailFragmentDirections.actionClassDetailToScheduleClassSignupFragment(toClassParcelable(classEntity, false))
    )

    /**
     * Open Fitmetrix URL using Chrome Custom Tabs.
     */
    private fun openFitmetrixUrl(fitmetrixData: FitmetrixData) {
        context?.let {
            // The session may still be null if the service has not connected yet; the tab then
            // opens without the warm-up session.
            CustomTabsIntent.Builder(customTabsSession).branded(it)
                .build()
                .launchUrl(it, fitmetrixData.url)
        }
    }

    /**
     * Open live stream URI.
     */
    private fun openLivestream(livestreamUri: Uri) {
        context?.let {
            // Livestream tabs never use the warmed session, only the branded styling.
            CustomTabsIntent.Builder().branded(it)
                .build()
                .launchUrl(it, livestreamUri)
        }
    }

    /**
     * The configuration is converted with toAndroid for the navigation argument, together with the
     * package and class instance ids from the same event.
     */
    private fun navigateToPickASpot(pickASpot: BookingEvent.Spot.TryAgain) {
        findNavController().navigate(
            ClassDetailFragmentDirections.actionClassDetailToPickASpotFragment(
                pickASpot.classConfiguration.toAndroid(), pickASpot.spacePackageId,
                pickASpot.classInstanceId
            )
        )
    }

    private fun listenForReservationResult() {
        // Pops the pick-a-spot destination off the back stack first, then hands the parsed result
        // to the view model, which emits the follow-up booking event.
        parentFragmentManager.setFragmentResultListener("reservation_result_request_key", this) { _, bundle ->
            findNavController().popBackStack()
            viewModel.handlePickASpotResult(PickASpotFragment.getResult(bundle))
        }
    }

    /**
     * signInLauncher calls postSignIn only when the login activity returns RESULT_OK.
     */
    private fun launchLogin() = signInLauncher.launch(
        Intent(context, AuthenticationActivity::class.java).apply {
            putExtras(
                AuthenticationStartArgs(AuthenticationActivity.StartMode.LOGIN).toBundle()
            )
        }
    )

    private fun startBuy(classEntity: ClassItem) = bookingLauncher.launch(
        Intent(requireContext(), BuyActivity::class.java).apply {
            putExtras(
                Bundle().apply {
                    // BuyActivity reads the class under this key; it carries this screen's
                    // enrollment flag.
                    putParcelable("posServicesFragment_ARG_CLASS", toClassParcelable(classEntity, navArgs.isEnrollment))
                }
            )
        }
    )

    /**
     * The launchers are property initializers, so they are registered while the fragment is
     * constructed, before the lifecycle point where registerForActivityResult is allowed. Here
     * only result code 555 resumes booking, and every other code, RESULT_OK included, is ignored.
     */
    private val bookingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 555) viewModel.continueBooking()
    }

    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.postSignIn()
    }

    /**
     * Returning from profile editing or card entry with RESULT_OK retries the booking that was
     * blocked by the profile check.
     */
    private val editProfileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.continueBooking()
        }
    }

    private val addPaymentCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.continueBooking()
        }
    }

    private fun navigateBack() {
        // popBackStack returns false when there is nothing to pop, for example when this is the
        // start destination. The class is then reloaded so the screen reflects the new booking
        // state.
        if (!findNavController().popBackStack()) refreshClass()
    }

    private fun refreshClass() = viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)

    private fun showSnackbar(message: String) {
        binding?.run {
            // Anchored above snackbarAnchor; skipped when the view is gone.
            Snackbar.make(mainLayout, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(snackbarAnchor)
                .show()
        }
    }

    private fun showMissingBillingInfoDialog() {
        // The last argument is the fragment-result key that registerProfileResultListeners listens
        // on. The two strings must match for the positive button to reach AddPaymentCardActivity.
        NavigationDialogs.showInfoDialog(findNavController(),
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            "book.info.dialog.update.billing.info")
    }

    private fun showProfileRequirementDialog(allowCreateSubscriberClientProfileResult: ProfileAccessResult) {
        // When the profile only needs extra fields, the user edits it in-app through the keyed
        // info dialog. Otherwise the call-to-complete screen is shown with the returned phone and
        // email.
        if (allowCreateSubscriberClientProfileResult.needsAdditionalInformation) {
            NavigationDialogs.showInfoDialog(findNavController(),
                getString(R.string.profile_missing_required_fields_title),
                getString(R.string.profile_missing_required_fields),
                getString(R.string.profile_missing_required_fields_button),
                getString(R.string.not_now),
                "book.info.dialog.update.profile")
        } else {
            NavigationDialogs.showCallToCompleteProfile(findNavController(),
                allowCreateSubscriberClientProfileResult.phone,
                allowCreateSubscriberClientProfileResult.email,
                CallToCompleteProfileFragment.Action.BOOK)
        }
    }

    private fun registerProfileResultListeners() {
        // Only the positive action opens EditProfileActivity. A bundle without RESULT_ACTION reads
        // as 0 and is treated like any other non-positive action.
        parentFragmentManager.setFragmentResultListener("book.info.dialog.update.profile", this) { _, bundle: Bundle ->
            if (bundle.getInt(NavigationDialogs.RESULT_ACTION) == NavigationDialogs.ACTION_POSITIVE) {
                activity?.let {
                    val intent = Intent(it, EditProfileActivity::class.java)
                    editProfileLauncher.launch(intent)
                }
            }
        }

        parentFragmentManager.setFragmentResultListener("book.info.dialog.update.billing.info", this) { _, bundle: Bundle ->
            if (bundle.getInt(NavigationDialogs.RESULT_ACTION) == NavigationDialogs.ACTION_POSITIVE) {
                // The card screen's result comes back through addPaymentCardLauncher, which
                // continues booking on RESULT_OK.
                val intent = AddPaymentCardActivity.newIntent(requireContext(), null, true)
                addPaymentCardLauncher.launch(intent)
            }
        }
    }

    /**
     * Start the share intent for this class.
     */
    private fun shareClass() = startActivity(ShareIntents.createShareIntent(requireContext(), viewModel.getSelectedClassInfo()))

    /**
     * Lists calendar names with no preselection (-1). Item positions match the calendars list, so
     * tapping index 2 adds to calendars[2].id and closes the dialog at once.
     */
    private fun showCalendarPicker(calendars: List<CalendarItem>) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setSingleChoiceItems(calendars.map { calendarItem -> calendarItem.name }.toTypedArray(),
                    -1) { dialogInterface: DialogInterface, calendarPosition: Int ->
                    addToCalendar(calendars[calendarPosition].id)
                    dialogInterface.dismiss()
                }
                .show()
        }
    }

    /**
     * A null listener gives an OK button that only dismisses the dialog.
     */
    private fun showErrorMessage(message: String, listener: DialogInterface.OnClickListener?) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show()
        }
    }

    private fun addToCalendar(calendarId: Long) {
        // The callback maps Result.Success to the success message, and any other result to the
        // not-available message.
        viewModel.headerViewModel.addToCalendar(calendarId) {
            val msg = when (it) {
                is Result.Success -> R.string.calendar_added_success
                else -> R.string.calendar_not_available
            }
            showSnackbar(getString(msg))
        }
    }

    /**
     * Pressing OK reloads the class; the alert variant below only dismisses.
     */
    private fun showAddClientFailed() = showErrorMessage(
        getString(R.string.add_client_to_class_failed)) { _, _ ->
        viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)
    }

    private fun showCancelError() = showErrorMessage(getString(R.string.cancel_error_message), null)

    /**
     * Same shape as the late-cancel dialog below, but with isLateCancel false and the standard
     * confirmation message.
     */
    private fun showCancelBookingDialog() =
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.cancel_class_confirmation_message)
                .setPositiveButton(R.string.cancel_booking) { _, _ ->
                    viewModel.cancelClass(isLateCancel = false)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }

    /**
     * With showCalendar true the confirmation dialog fragment is shown; otherwise a snackbar names
     * the class.
     */
    private fun showBookingConfirmation(classEntity: ClassItem, showCalendar: Boolean) {
        if (showCalendar) {
            showDialogFragment(BookingConfirmedDialog.newInstance(toConfirmedBooking(classEntity)), "success dialog tag")
        } else {
            showSnackbar(getString(R.string.booking_success, classEntity.name))
        }
    }

    private fun showError(error: Throwable) {
        // If a dialog tagged "error dialog tag" already exists in the activity's fragment manager,
        // the new error is dropped so dialogs don't stack. No-network and Volley errors share the
        // network dialog. ApplicationException uses an untagged alert, so it never blocks later
        // errors.
        val dialogFragment = activity?.supportFragmentManager?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (dialogFragment == null) {
            when (error) {
                is NoNetworkException -> showError(NetworkErrorDialog())
                is VolleyError -> showError(NetworkErrorDialog())
                is ApplicationException -> showErrorMessage(error.message.orEmpty(), null)
                else -> showError(GenericErrorDialog())
            }
        }
    }

    private fun showError(dialogFragment: DialogFragment) {
        // Uses the same tag that showError looks up, so an error dialog shown here suppresses
        // further ones while it exists.
        showDialogFragment(dialogFragment, "error dialog tag")
    }

    private fun showAddClientFailedAlert() = showErrorMessage(
        getString(R.string.add_client_to_class_failed), null)

    /**
     * Confirms a late cancel; the positive button passes isLateCancel true to cancelClass.
     */
    private fun showLateCancelDialog() =
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.class_late_cancel_message)
                .setPositiveButton(R.string.late_cancel_booking) { _, _ ->
                    viewModel.cancelClass(isLateCancel = true)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }

    private fun showLeaveWaitlistDialog() =
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist) { _, _ ->
                    viewModel.leaveWaitlist()
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }

    /**
     * Not cancelable, so the user must pick an action. Joining the waitlist continues the pending
     * booking.
     */
    private fun showWaitlistDialog() =
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.spot_not_available_waitlist_class_message)
                .setPositiveButton(R.string.action_waitlist_class) { _, _ ->
                    viewModel.continueBooking()
                }
                .setNegativeButton(R.string.dismiss, null)
                .setCancelable(false)
                .show()
        }

    /**
     * Not cancelable; "view schedule" leaves through navigateBack, while dismiss keeps the user
     * here.
     */
    private fun showSpotFullDialog() =
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.spot_not_available_full_class_message)
                .setPositiveButton(R.string.view_schedule) { _, _ ->
                    navigateBack()
                }
                .setNegativeButton(R.string.dismiss, null)
                .setCancelable(false)
                .show()
        }

    private fun showSpotChanged(spotNumber: String) {
        showSnackbar(getString(R.string.spot_changed, spotNumber))
    }


    /**
     * Logs the failure, then offers two paths. Try again reopens the picker with the same TryAgain
     * payload. Dismiss clears canShowBookingDialog before confirming, so a later Booked event
     * reloads in place instead of confirming and leaving again.
     */
    private fun showSpotNotAvailableDialog(pickASpot: BookingEvent.Spot.TryAgain, classEntity: ClassItem, showCalendar: Boolean) {
        context?.let {
            Logger.error(null, getString(R.string.spot_not_available))

            MaterialAlertDialogBuilder(it)
                .setTitle(R.string.something_went_wrong)
                .setMessage(R.string.spot_not_available)
                .setPositiveButton(R.string.try_again) { dialog, _ ->
                    dialog.dismiss()
                    navigateToPickASpot(pickASpot)
                }
                .setNegativeButton(R.string.dismiss) { dialog, _ ->
                    dialog.dismiss()
                    canShowBookingDialog = false
                    showBookingConfirmation(classEntity, showCalendar)
                }
                .show()
        }
    }

    /**
     * The two checks are independent, and the method returns false for every item.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            shareClass()
        }
        if (item.itemId == R.id.add_to_calendar) {
            viewModel.headerViewModel.onAddToCalendar()
        }
        return false
    }

    private fun showCannotCancelDialog(phoneNumber: String) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.cannot_cancel_message, phoneNumber))
                .setPositiveButton(R.string.call_menu_title) { _, _ ->
                    val dialIntent = Intent()
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    dialIntent.action = Intent.ACTION_DIAL
                    dialIntent.data = Uri.parse("tel: $phoneNumber")
                    startActivity(dialIntent)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        // Shown through the host activity's fragment manager, the same one showError searches.
        // With no activity attached, nothing is shown.
        activity?.supportFragmentManager?.let {
            dialogFragment.show(it, tag)
        }
    }

    private fun checkCalendarPermission() {
        // Sets livestream visibility to true when either the write or the read calendar permission
        // is granted.
        viewModel.setLivestreamVisible(GateKeeper.hasPermission(this, Manifest.permission.WRITE_CALENDAR) ||
            GateKeeper.hasPermission(this, Manifest.permission.READ_CALENDAR))
    }

    /**
     * These internal accessors expose private members to code outside the class, such as the
     * closure object built with this fragment for the staff Compose content.
     */
    internal fun getViewModelFor() = viewModel

    internal fun getNavArgsFor() = navArgs

    internal fun addToCalendarFor(calendarId: Long) = addToCalendar(calendarId)

    internal fun showCalendarPickerFor(calendars: List<CalendarItem>) = showCalendarPicker(calendars)

    /**
     * Reuses the same message as a failed add-to-calendar.
     */
    internal fun onCalendarPermissionDenied() = showSnackbar(getString(R.string.calendar_not_available))

    companion object
}
