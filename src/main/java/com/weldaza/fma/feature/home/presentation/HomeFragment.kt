/*
 * Runs the home screen: it inflates the home layout, binds it to a fragment-scoped HomeViewModel
 * and two activity-shared view models, and turns their one-off LiveData events into navigation,
 * alert dialogs, snackbars and custom-tab launches. View observers are registered on
 * viewLifecycleOwner in onCreateView, so they are registered again each time the view is
 * recreated. The quick-picker result listener is registered once in onCreate against the fragment
 * itself, so it survives view recreation. Confirmation dialogs call back into HomeViewModel
 * (cancelBooking, leaveWaitlist), and most completed actions end in refresh(true). The binding
 * field is only non-null between onCreateView and onDestroyView, and showError(Throwable) skips
 * showing a new error dialog while one with the shared tag is found.
 */
package com.weldaza.fma.feature.home.presentation

import adapter.ItemAdapter
import android.animation.AnimatorSet
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import breadcrumbs.BreadcrumbActions
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.logScreenView
import breadcrumbs.sendInteractionBreadcrumb
import com.android.volley.VolleyError
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.view.UserSelectionPopupWindow
import com.weldaza.fma.feature.home.presentation.viewmodel.CancelState
import com.weldaza.fma.feature.home.presentation.viewmodel.ClassNavEvent
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LiveStreamState
import com.weldaza.fma.feature.home.presentation.viewmodel.ReservationUiEvent
import com.weldaza.fma.feature.home.presentation.viewmodel.ViewModelState
import com.weldaza.fma.feature.home.presentation.viewmodel.WaitlistState
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.messengerai.MessengerAiActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.contracts.interfaces.TaskCallback
import customtabs.branded
import databinding.HomeBinding
import databinding.ShimmerBinding
import app.home.mapping.formatDate
import app.home.mapping.formatTime
import dialog.AppAlertDialogBuilder
import picker.LocationPickerEvent
import logging.AppLogger
import domain.Review
import domain.VisitItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import navigation.LocationPickerResult
import shimmer.ShimmerMode
import shimmer.ShimmerTransitions

/**
 * Observers here only react to view model output; business decisions such as booking-flow routing
 * or front-desk mode come from the view model, toggle and interactor.
 */
class HomeFragment : FMAFragment() {
    /**
     * Koin viewModel() scopes this instance to the fragment, so its state is lost when the
     * fragment is destroyed, unlike the two activity-shared view models below.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Shared with the activity, so user selection and reloads done here are seen by other
     * fragments using the same view model.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * Shared with the activity so the in-place quick picker opened by showLocationQuickPicker can
     * publish its events back to the observer registered in onCreateView.
     */
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()
    /**
     * Invoked as a function in openLocationPicker; its Boolean result decides which picker flow is
     * used.
     */
    private val locationInteractor: LocationInteractor by inject()

    /**
     * Built in onCreateView after the showUserSelection observer is registered; the observer uses
     * a null-safe call, so an event arriving before creation is dropped.
     */
    private var userSelectionPopup: UserSelectionPopupWindow? = null

    /**
     * Holds the view binding only while the view exists; showSnackbar reads it null-safely so late
     * events after onDestroyView do nothing.
     */
    private var binding: HomeBinding? = null

    /**
     * Runs once per fragment instance, before any view exists, so the result listener is not
     * duplicated when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerQuickPickerListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The local val shadows the field; the apply block copies it into the field so helpers
        // outside onCreateView can reach it.
        val binding = HomeBinding.inflate(inflater).apply {
            // Logged on every view inflation, so returning to this screen from the back stack logs
            // the screen view again.
            logScreenView(
                screenView = ScreenIds.home(),
                region = Locations.current()
            )
            this@HomeFragment.binding = this
            // Setting the lifecycle owner lets the layout's data-binding expressions observe
            // LiveData and stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            viewModel = homeViewModel
            userViewModel = this@HomeFragment.userViewModel
            swipeRefresh.setOnRefreshListener { onSwipeRefresh(this) }
            recyclerView.adapter = ItemAdapter(viewLifecycleOwner)
            // If the transparent divider drawable cannot be loaded, getDrawable returns null and
            // the decoration keeps its default divider.
            recyclerView.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.transparent_list_divider
                    )?.let(::setDrawable)
                }
            )
        }

        // Shares openLocationPicker with the quick-picker Closed result, so both paths pick the
        // same flow based on front-desk mode.
        homeViewModel.openLocationPickerEvent.observe(viewLifecycleOwner) { openLocationPicker() }
        homeViewModel.loginEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(
                HomeDirections.authentication(StartMode.LOGIN)
            )
        }
        homeViewModel.createAccountEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(
                HomeDirections.authentication(StartMode.CREATE_ACCOUNT)
            )
        }
        // Details opens the class details screen; Reserve opens booking with isBookingFlow = true;
        // Failed chooses between the booking flow and a fallback screen.
        homeViewModel.classNavEvent.observe(viewLifecycleOwner) { classNavEvent ->
            when (classNavEvent) {
                is ClassNavEvent.Details -> {
                    findNavController().navigate(
                        HomeDirections.classDetails(
                            sessionId = classNavEvent.sessionId,
                            isWaitlistAvailable = classNavEvent.isWaitlistAvailable,
                            locationData = Locations.home()
                        )
                    )
                }
                is ClassNavEvent.Reserve -> {
                    findNavController().navigate(
                        HomeDirections.classBooking(
                            sessionId = classNavEvent.sessionId,
                            isWaitlistAvailable = classNavEvent.isWaitlistAvailable,
                            locationData = Locations.home(),
                            isBookingFlow = true
                        )
                    )
                }
                is ClassNavEvent.Failed -> {
                    // The toggle is read when each Failed event arrives, not cached, so a change
                    // takes effect on the next failure.
                    if (homeViewModel.bookingFlowToggle.invoke()) {
                        findNavController().navigate(
                            HomeDirections.bookingFlow(
                                sessionId = classNavEvent.sessionId,
                                isWaitlistAvailable = classNavEvent.isWaitlistAvailable,
                                locationData = Locations.home()
                            )
                        )
                    } else {
                        findNavController().navigate(
                            HomeDirections.bookingFallback(
                                sessionId = classNavEvent.sessionId,
                                isWaitlistAvailable = classNavEvent.isWaitlistAvailable
                            )
                        )
                    }
                }
            }
        }
        homeViewModel.checkInState.observe(viewLifecycleOwner) {
            // Only Error states reach the when; the first branch that matches wins, so the
            // outside-sign-in-window message is tried before the general ApplicationException text
            // and anything else goes to showError.
            if (it != ViewModelState.Idle && it is ViewModelState.Error) {
                when (it.error) {
                    is OutsideSignInWindowException ->
                        showMessage(getString(R.string.check_in_error_outside_window))
                    is ApplicationException ->
                        showMessage(getString(R.string.failed_check_in))
                    else -> showError(it.error)
                }
            }
        }
        // Ready opens the stream URI in a branded custom tab; Ended and TooEarly only show a
        // message.
        homeViewModel.liveStreamState.observe(viewLifecycleOwner) {
            when (it) {
                is LiveStreamState.Ready -> {
                    // Skipped when the fragment is detached and has no context.
                    context?.let { context ->
                        CustomTabsIntent.Builder()
                            .branded(context)
                            .build()
                            .launchUrl(
                                context,
                                it.uri
                            )
                    }
                }
                LiveStreamState.Ended ->
                    showMessage(getString(R.string.live_stream_ended))
                LiveStreamState.TooEarly ->
                    showMessage(getString(R.string.live_stream_too_early))
            }
        }
        // Cancellable only asks for confirmation; the chosen dialog calls cancelBooking, and the
        // result comes back here as Success or Failure.
        homeViewModel.cancelState.observe(viewLifecycleOwner) {
            when (it) {
                is CancelState.Cancellable -> if (it.isLateCancel) {
                    showLateCancelDialog()
                } else {
                    showCancelBookingDialog()
                }
                // After a successful cancel, refresh(true) reloads the list so the cancelled
                // booking disappears.
                CancelState.Success -> {
                    showSnackbar(getString(R.string.booking_cancel_success))
                    homeViewModel.refresh(true)
                }
                is CancelState.Failure ->
                    showCancelErrorMessage()
            }
        }
        // Left triggers the confirmation dialog, Confirmed reports that the user has left and
        // refreshes, and Failure reuses the cancel error message.
        homeViewModel.waitlistState.observe(viewLifecycleOwner) {
            when (it) {
                is WaitlistState.Left -> showLeaveWaitlistDialog()
                WaitlistState.Confirmed -> {
                    showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    homeViewModel.refresh(true)
                }
                is WaitlistState.Failure -> showCancelErrorMessage()
            }
        }
        // Both this event and browseClassesEvent switch the activity's bottom navigation to the
        // book tab rather than navigating inside this graph.
        homeViewModel.showBookTabEvent.observe(viewLifecycleOwner) {
            showBookTab()
        }
        homeViewModel.browseClassesEvent.observe(viewLifecycleOwner) {
            showBookTab()
        }
        // Only Details events navigate; any other ClassNavEvent subtype from favorites is ignored.
        homeViewModel.favoritesNavEvent.observe(viewLifecycleOwner) { event ->
            if (event is ClassNavEvent.Details) {
                findNavController().navigate(
                    HomeDirections.classDetails(
                        sessionId = event.sessionId,
                        isWaitlistAvailable = event.isWaitlistAvailable,
                        locationData = Locations.home()
                    )
                )
            }
        }
        // A Visit event opens the dialog for a new rating, while a Review event opens it with the
        // existing review.
        homeViewModel.rateReviewEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ReservationUiEvent.Visit -> showRateReviewDialog(visit = event.visit)
                is ReservationUiEvent.Review -> showRateReviewDialog(review = event.review)
            }
        }
        // Null metrics are ignored; the start date-time is split into separately formatted date
        // and time strings for the screen args.
        homeViewModel.performanceMetricsEvent.observe(viewLifecycleOwner) { metrics ->
            if (metrics != null) {
                findNavController().navigate(
                    HomeDirections.metrics(
                        PerformanceMetricsScreenArgs(
                            metrics.visitId,
                            metrics.classId,
                            metrics.className,
                            metrics.staffName,
                            metrics.locationName,
                            metrics.startDateTime.formatDate(),
                            metrics.startDateTime.formatTime(),
                            metrics.programId
                        )
                    )
                )
            }
        }
        homeViewModel.navigateHomeEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(HomeDirections.home())
        }
        // The URL or URI string is passed to a navigation action rather than opened directly.
        homeViewModel.navigateToUrlEvent.observe(viewLifecycleOwner) { urlOrUri ->
            findNavController().navigate(HomeDirections.navString(urlOrUri))
        }
        // The breadcrumb is sent before navigating so the tap is recorded even if navigation
        // fails.
        homeViewModel.promoSelectedEvent.observe(viewLifecycleOwner) { featuredPromos ->
            sendInteractionBreadcrumb(
                name = "Promos",
                region = Locations.home(),
                action = BreadcrumbActions.tapAction,
                view = "promo"
            )
            findNavController().navigate(HomeDirections.promo(featuredPromos = featuredPromos, Locations.home()))
        }
        // Switching to another family member reloads home content with a forced refresh.
        userViewModel.selectedUserChanged.observe(viewLifecycleOwner) {
            homeViewModel.refresh(true)
        }

        userViewModel.showUserSelection.observe(viewLifecycleOwner) {
            // The popup drops down from the anchor view of the local binding captured in this
            // closure.
            userSelectionPopup?.showAsDropDown(binding.userSelectionAnchor)
        }

        // LiveData only delivers to viewLifecycleOwner observers once the view is started, so the
        // popup exists before showUserSelection can fire.
        userSelectionPopup = UserSelectionPopupWindow(requireContext(), layoutInflater, viewLifecycleOwner, userViewModel, R.string.switch_profile)

        binding.messengerButton.setOnClickListener {
            onMessengerClick(it)
        }
        // Events from the in-place picker used in front-desk mode; Done and Reauth both reload the
        // user and force a refresh, with Reauth also logged.
        locationQuickPickerViewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LocationPickerEvent.Done -> {
                    userViewModel.reloadUser()
                    homeViewModel.refresh(true)
                }
                is LocationPickerEvent.Reauth -> {
                    AppLogger.log("LocationQuickPicker: ReauthRequested.")
                    userViewModel.reloadUser()
                    homeViewModel.refresh(true)
                }
                is LocationPickerEvent.Error -> {
                    AppLogger.tag("HomeFragment").error(event.error, "Received error from LocationQuickPicker")
                    showError(event.error)
                }
                else -> Unit
            }
        }

        // The shimmer placeholders start animating as soon as the view is created.
        startShimmerAnimation(binding.shimmerLayout)
        return binding.root
    }

    /**
     * Clearing the field keeps destroyed views from being held by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * refresh(false) runs on every start, including returning from other screens; user-triggered
     * and post-change refreshes elsewhere pass true instead.
     */
    override fun onStart() {
        homeViewModel.refresh(false)
        super.onStart()
    }

    private fun onSwipeRefresh(binding: HomeBinding) {
        homeViewModel.refresh(true)
        // The spinner is turned off right after the refresh is requested, so it does not track
        // when loading finishes.
        binding.swipeRefresh.isRefreshing = false
    }

    private fun onMessengerClick(view: View) {
        val intent = Intent(requireActivity(), MessengerAiActivity::class.java)
        startActivity(intent)
    }

    /**
     * Results arrive on the parent fragment manager under the shared request key, matching the key
     * passed to the quickPicker navigation action.
     */
    private fun registerQuickPickerListener() {
        parentFragmentManager.setFragmentResultListener(
            QUICKPICKER_DIALOG_FRAGMENT_REQUEST_KEY,
            this
        ) { _, bundle ->
            when (val result = QuickPickerDialogFragment.Result.fromBundle(bundle)) {
                QuickPickerDialogFragment.Result.None -> Unit
                is QuickPickerDialogFragment.Result.Location -> {
                    // Only ReauthRequested with displayDialogExplanation is logged; every Location
                    // result still reloads the user and forces a refresh below.
                    when (val locationResult = result.value) {
                        is LocationPickerResult.ReauthRequested -> {
                            if (locationResult.displayDialogExplanation) {
                                AppLogger.log("onQuickPickerResult: ReauthRequested.")
                            }
                        }
                        else -> Unit
                    }
                    userViewModel.reloadUser()
                    homeViewModel.refresh(true)
                }
                QuickPickerDialogFragment.Result.Closed -> {
                    // A closed picker is reopened after 300 ms; if the view is gone by then, view
                    // is null and nothing is posted.
                    view?.postDelayed({ openLocationPicker() }, 300)
                }
                is QuickPickerDialogFragment.Result.Error -> {
                    // Errors are logged with a tag, then routed through showError, which chooses
                    // the dialog by error type.
                    AppLogger.tag("HomeFragment").error(result.error, "Received error from QuickPicker")
                    showError(result.error)
                }
            }
        }
    }

    /**
     * Plain message dialog with an OK button that only dismisses; does nothing if the fragment is
     * detached.
     */
    private fun showMessage(message: String) {
        context?.let { context ->
            AppAlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(
                    android.R.string.ok,
                    null
                )
                .show()
        }
    }

    /**
     * Confirming calls leaveWaitlist, whose outcome comes back through waitlistState as Confirmed
     * or Failure.
     */
    private fun showLeaveWaitlistDialog() {
        context?.let { context ->
            AppAlertDialogBuilder(context)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist) { _, _ ->
                    homeViewModel.leaveWaitlist()
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showCancelErrorMessage() {
        showMessage(getString(R.string.cancel_error_message))
    }

    /**
     * Always shows the dialog; the duplicate check lives in showError(Throwable), which looks up
     * this same tag.
     */
    private fun showError(dialogFragment: DialogFragment) {
        showDialog(dialogFragment, ERROR_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Uses the activity's fragment manager, the same one showError(Throwable) searches for an
     * existing error dialog.
     */
    private fun showDialog(dialogFragment: DialogFragment, tag: String) {
        activity?.supportFragmentManager?.let {
            dialogFragment.show(it, tag)
        }
    }

    /**
     * Normal cancel path, reached when CancelState.Cancellable has isLateCancel false.
     */
    private fun showCancelBookingDialog() {
        context?.let { context ->
            AppAlertDialogBuilder(context)
                .setMessage(R.string.cancel_class_confirmation_message)
                .setPositiveButton(R.string.cancel_booking) { _, _ ->
                    homeViewModel.cancelBooking(false)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Late cancel path; passing true lets the view model tell it apart from a normal cancel.
     */
    private fun showLateCancelDialog() {
        context?.let { context ->
            AppAlertDialogBuilder(context)
                .setMessage(R.string.class_late_cancel_message)
                .setPositiveButton(R.string.late_cancel_booking) { _, _ ->
                    homeViewModel.cancelBooking(true)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * In front-desk mode the picker runs through the shared view model and reports back via its
     * events; otherwise a navigation dialog reports back through the fragment result listener.
     */
    private fun openLocationPicker() {
        val isFrontDeskModeActive = locationInteractor.invoke()
        if (isFrontDeskModeActive) {
            showLocationQuickPicker(locationQuickPickerViewModel)
        } else {
            findNavController().navigate(
                HomeDirections.quickPicker(
                    requestKey = QUICKPICKER_DIALOG_FRAGMENT_REQUEST_KEY,
                    locationData = Locations.home()
                )
            )
        }
    }

    /**
     * The as? cast gives null when the activity has no bottom_navigation view or it is of another
     * type, and then nothing happens.
     */
    private fun showBookTab() {
        val bottomNavigationView = requireActivity().findViewById<View>(R.id.bottom_navigation) as? BottomNavigationView
        bottomNavigationView?.selectedItemId = R.id.book_nav
    }

    /**
     * Exactly one of visit or review is expected; the callback forces a refresh whenever the
     * dialog completes, even with a null review.
     */
    private fun showRateReviewDialog(visit: VisitItem? = null, review: Review? = null) {
        RateReviewDialog.newInstance(visit, review).apply {
            setResultCallback(object : TaskCallback<Review> {
                override fun onTaskComplete(review: Review?) {
                    homeViewModel.refresh(true)
                }
            })
        }.show(requireActivity().supportFragmentManager, "RateReviewDialog")
    }

    /**
     * The snackbar is anchored to bottomNav so it shows above it.
     */
    private fun showSnackbar(message: String) {
        binding?.let {
            Snackbar.make(it.snackbarContainer, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(it.bottomNav)
                .show()
        }
    }

    /**
     * Nine bar placeholders and six circular placeholders are animated together in one AnimatorSet
     * in the standard shimmer mode.
     */
    private fun startShimmerAnimation(shimmer: ShimmerBinding) {
        val animation = AnimatorSet()
        ShimmerTransitions.play(
            animation,
            ShimmerMode.STANDARD,
            availableViews = listOf(
                shimmer.placeholderBar1,
                shimmer.placeholderBar2,
                shimmer.placeholderBar3,
                shimmer.placeholderBar4,
                shimmer.placeholderBar5,
                shimmer.placeholderBar6,
                shimmer.placeholderBar7,
                shimmer.placeholderBar8,
                shimmer.placeholderBar9
            ),
            circularViews = listOf(
                shimmer.placeholderCircle1,
                shimmer.placeholderCircle2,
                shimmer.placeholderCircle3,
                shimmer.placeholderCircle4,
                shimmer.placeholderCircle5,
                shimmer.placeholderCircle6
            )
        )
        animation.start()
    }

    /**
     * NoNetworkException and VolleyError both show the network dialog, ApplicationException shows
     * its own message text, and anything else shows the generic dialog.
     */
    private fun showError(error: Throwable) {
        // Only one error dialog is shown at a time
        val errorDialog = activity?.supportFragmentManager?.findFragmentByTag(
            ERROR_DIALOG_FRAGMENT_TAG
        ) as DialogFragment?
        if (errorDialog == null) {
            when (error) {
                is NoNetworkException -> showError(NetworkErrorDialog())
                is VolleyError -> showError(NetworkErrorDialog())
                is ApplicationException -> showMessage(error.message ?: "")
                else -> showError(GenericErrorDialog())
            }
        }
    }

    /**
     * The error tag is shared by both showError overloads, and the request key ties the listener
     * in onCreate to the quickPicker navigation action.
     */
    companion object {
        private const val ERROR_DIALOG_FRAGMENT_TAG = "error dialog tag"
        private const val QUICKPICKER_DIALOG_FRAGMENT_REQUEST_KEY = "location.quickpicker.dialog.result"
    }
}
