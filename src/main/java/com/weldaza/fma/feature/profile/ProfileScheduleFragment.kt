/*
 * Fills a list adapter from the view model's visit results and sends each row callback (open a
 * visit, action button, explore link, trainer metrics) to navigation, dialogs or view-model calls.
 * Visits are fetched when the view is created, on pull-to-refresh and whenever the activity-shared
 * user model emits an event, and each success replaces the adapter contents. Row actions carry an
 * adapter index, so the handlers read the adapter item at that index and expect an Available
 * state. A numeric objectId from a deep link is kept in the arguments and used up on the first
 * list delivery to open rate and review for one matching visit. Cancellations go through a confirm
 * or call-to-cancel dialog, are logged as breadcrumbs for classes and enrollments, and their
 * result LiveData is observed on the view lifecycle.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.centralymca.R
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.presentation.ExploreState
import com.weldaza.fma.feature.profile.presentation.PreviousVisitItem
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import com.weldaza.fma.feature.reviews.ReviewDetailsDialog
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import logging.AppLogger
import com.mindbodyonline.domain.ProgramType
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import breadcrumbs.BreadcrumbNames
import breadcrumbs.FeatureNames
import breadcrumbs.Locations
import breadcrumbs.logBreadcrumb
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.presentation.ProfileScheduleEvent.Livestream
import com.weldaza.fma.feature.profile.presentation.ProfileScheduleEvent.LiveStreamEnded
import com.weldaza.fma.feature.profile.presentation.ProfileScheduleEvent.LiveStreamTooEarly
import actions.ActionButtonState
import analytics.EventStatus
import analytics.EventType
import customtabs.branded
import databinding.FragmentProfileScheduleBinding
import entities.BookingStatus
import domain.CancellationPolicy as CancellabilityStatus
import domain.VisitItem
import entities.VisitKind
import errors.ErrorHandler
import matching.matchesObjectId
import utils.isWaitlist

/**
 * ProfileScheduleFragment displays the user's scheduled and previous visits
 * and provides their actions such as cancelling visits, livestreams and rate and review.
 */
class ProfileScheduleFragment : Fragment(R.layout.fragment_profile_schedule) {

    /**
     * Koin scopes this model to the fragment, so each new fragment instance gets its own visits,
     * loading and action-event streams.
     */
    internal val viewModel: ProfileScheduleViewModel by viewModel()
    /**
     * Scoped to the host activity and shared with other screens; this fragment only uses its
     * events as a signal to refetch visits.
     */
    private val userViewModel: UserViewModel by sharedViewModel()

    /**
     * Assigned in onViewCreated; every handler that reads items by index relies on it, so calling
     * them before the view exists throws an uninitialized-property error.
     */
    internal lateinit var visitAdapter: ProfileScheduleVisitAdapter

    /**
     * True when the arguments hold a nonzero objectId. Null arguments also make it true, but
     * setVisits then finds no id and does nothing.
     */
    private var hasPendingObjectId = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentProfileScheduleBinding.bind(view)

        // getLong returns 0 for a missing key, and createFromDeepLink only stores a parsed id, so
        // a link without a numeric objectId leaves this false.
        hasPendingObjectId = arguments?.getLong("objectId") != 0L

        // Starts empty and is filled by setVisits. The listener properties are initialized when
        // the fragment is constructed, before onViewCreated, so they are non-null here.
        visitAdapter = ProfileScheduleVisitAdapter(view.context, emptyList())
        visitAdapter.setListeners(
            navigateToVisitListener,
            clickListener,
            exploreActionClickListener,
            viewTrainerMetricsListener
        )
        // Listeners are set before the adapter is attached, so no row is bound without its
        // callbacks.
        binding.rvVisits.adapter = visitAdapter

        // Pull-to-refresh just asks for a new fetch; the refresh spinner is driven by the loading
        // observer, not by this callback.
        binding.srLiveWorkoutsSchedule.setOnRefreshListener {
            viewModel.fetchVisits()
        }

        // Loading state goes to a closure that holds this view's binding, so it only lives as long
        // as the view lifecycle.
        viewModel.loading.observe(viewLifecycleOwner, ProfileScheduleFragmentOnViewCreatedClosure1x2(binding))
        // Success replaces the list, Failure shows an error, and any other Result is ignored.
        viewModel.visits.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> setVisits(result.value)
                is Result.Failure -> showError(result.error)
                else -> {}
            }
        }
        // Livestream events carry a ready URI for a custom tab; the ended and too-early events
        // only show an alert with a fixed message.
        viewModel.actionEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is Livestream -> launchCustomTab(event.livestreamUri)
                LiveStreamEnded -> showAlert(getString(R.string.live_stream_ended))
                LiveStreamTooEarly -> showAlert(getString(R.string.live_stream_too_early))
            }
        }
        // The payload is ignored; any user event reloads the schedule.
        userViewModel.events.observe(viewLifecycleOwner) {
            viewModel.fetchVisits()
        }
        // Initial load; the results arrive through the visits observer above.
        viewModel.fetchVisits()
    }

    internal fun setVisits(data: List<VisitEntityPresentationState>) {
        // Clear then addAll replaces the whole list, so indexes passed to the row handlers always
        // refer to the latest delivery.
        visitAdapter.clear()
        visitAdapter.addAll(data)
        // The flag is cleared before any matching, so only the first delivered list is checked,
        // even if nothing matches.
        if (hasPendingObjectId) {
            hasPendingObjectId = false
            // arguments is null-checked again because the flag can be true with no arguments at
            // all.
            arguments?.getLong("objectId")?.let { objectId ->
                // Consume the object id so it is only handled once
                arguments?.remove("objectId")
                // Rate and review opens only when exactly one visit matches; zero or several
                // matches show nothing.
                val matchingItems = data.filter { matchesObjectId(it, objectId) }
                if (matchingItems.size == 1) {
                    showRateReview(matchingItems[0])
                }
            }
        }
    }

    /**
     * Navigate using nav component controller for deep link.
     * If deep link is invalid, re-intercept in BottomNavigationActivity.
     */
    internal fun navigateOrLaunch(uri: Uri) {
        // NavController.navigate(Uri) throws IllegalArgumentException when no destination in the
        // graph matches the deep link.
        try {
            findNavController().navigate(uri)
        } catch (e: IllegalArgumentException) {
            // The raw URI string goes to BottomNavigationActivity; if the fragment is detached,
            // nothing happens.
            context?.let { BottomNavigationActivity.launch(it, uri.toString()) }
        }
    }

    /**
     * Standard visits open the in-app appointment detail only while the view model's feature check
     * is on; every other visit, or the check off, goes through a deep link URI built by the view
     * model.
     */
    private val navigateToVisitListener: (visit: VisitItem) -> Unit =
        { visitEntity ->
            if (visitEntity.kind is VisitKind.Standard &&
                viewModel.isNewAppointmentDetailEnabled.execute()
            ) {
                findNavController().navigate(
                    ProfileScheduleFragmentDirections.actionGlobalAppointmentDetailFragment(
                        appointmentId = visitEntity.id,
                        locationId = visitEntity.location.contextId,
                        breadcrumb = Locations.myBookingsOnProfile()
                    )
                )
            } else {
                // navigateOrLaunch catches unmatched links, so an unknown URI falls back to the
                // activity instead of crashing.
                navigateOrLaunch(viewModel.buildVisitUri(visitEntity))
            }
        }

    /**
     * classId and programId fall back to 0L when the visit or its metrics are absent; the other
     * fields are copied from the row as they are.
     */
    private val viewTrainerMetricsListener: (PreviousVisitItem) -> Unit =
        { previousVisitView ->
            findNavController().navigate(
                ProfileScheduleFragmentDirections.navigateToTrainerMetrics(
                    PerformanceMetricsScreenArgs(
                        previousVisitView.id,
                        previousVisitView.visit?.metrics?.classId ?: 0L,
                        previousVisitView.name,
                        previousVisitView.staffName,
                        previousVisitView.location,
                        previousVisitView.date,
                        previousVisitView.time,
                        previousVisitView.visit?.metrics?.programId ?: 0L
                    )
                )
            )
        }

    /**
     * index is the adapter position of the tapped row; the handlers look the item up again instead
     * of receiving it.
     */
    private val clickListener: (action: ActionButtonState, index: Int) -> Unit =
        { action, index ->
            when (action) {
                is ActionButtonState.Cancel -> showCancelOptions(action.cancellabilityStatus, index)
                is ActionButtonState.Rate -> showRateReview(null, index)
                is ActionButtonState.Review -> showReviewDetails(index)
                is ActionButtonState.Livestream -> openLivestream(action.livestreamUri, index)
                // None is logged only for debugging; no UI change follows.
                ActionButtonState.None -> AppLogger.d("No action clicked")
            }
        }

    /**
     * Only Link leads anywhere, and it ignores the link contents and just switches to the booking
     * tab.
     */
    private val exploreActionClickListener: (ExploreState) -> Unit = { explore ->
        when (explore) {
            is ExploreState.Link -> navigateToBooking()
            ExploreState.None -> AppLogger.d("No action clicked")
        }
    }

    /**
     * Switches the bottom navigation to the booking tab.
     */
    internal fun navigateToBooking() {
        val activity = requireActivity()
        // The safe cast leaves this null when the activity has no such view or it is not a
        // BottomNavigationView, and then nothing happens.
        val bottomBar = activity.findViewById<View?>(R.id.bottom_navigation) as? BottomNavigationView
        // Setting selectedItemId runs the bar's normal item selection, as if the user tapped the
        // booking tab.
        bottomBar?.selectedItemId = R.id.book_nav
    }

    /**
     * Opens the livestream in a branded custom tab.
     */
    internal fun launchCustomTab(livestreamUri: Uri) {
        // Skipped when detached; branded applies shared styling to the builder before the tab is
        // built.
        context?.let {
            val builder = CustomTabsIntent.Builder()
            builder.branded(it).build()
                .launchUrl(it, livestreamUri)
        }
    }

    /**
     * Rows that are not Available are ignored. The view model decides from the URL whether to emit
     * a Livestream, ended or too-early action event.
     */
    internal fun openLivestream(livestreamUrl: String, indexItem: Int) {
        val visitEntityState = visitAdapter.getItem(indexItem) as? VisitEntityPresentationState.Available

        visitEntityState?.let {
            // The loading closure keeps the row state, this fragment and the index so the row can
            // show progress while the URL is processed.
            viewModel.processLivestreamUrl(
                item = visitEntityState.visitEntity,
                livestreamUrl = livestreamUrl,
                loadingEvent = ProfileScheduleFragmentOpenLivestreamClosure1x1(visitEntityState, this, indexItem)
            )
        }
    }

    /**
     * Records one cancel-related breadcrumb. isLate picks LATE_CANCEL over CANCEL, and
     * errorMessage is only set for the not-cancellable path.
     */
    internal fun logVisitAction(
        status: String,
        visitEntity: VisitItem,
        isLate: Boolean,
        errorMessage: String? = null
    ) {
        val isOnWaitlist = isWaitlist(visitEntity)
        // Waitlist visits are logged under the waitlist feature and all others under class.
        val classFeature = if (isOnWaitlist) FeatureNames.WAITLIST else FeatureNames.CLASS

        // isConfirmed and isSpotBooking are false for anything but a Booked visit; a Booked visit
        // counts as a spot booking when its booking has a reservation.
        logBreadcrumb(
            BreadcrumbNames.VisitAction,
            BreadcrumbType.FEATURE,
            feature = classFeature,
            location = Locations.myBookingsOnProfile(),
            eventType = if (isLate) EventType.LATE_CANCEL else EventType.CANCEL,
            status = status,
            isConfirmed = (visitEntity.kind as? VisitKind.Booked)?.booking?.status is BookingStatus.Confirmed,
            isSpotBooking = (visitEntity.kind as? VisitKind.Booked)?.booking?.reservation != null,
            isEnroll = visitEntity.programType == ProgramType.ENROLLMENT,
            errorMessage = errorMessage,
        )
    }

    /**
     * The OK button has no listener, so it only dismisses.
     */
    internal fun showAlert(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The index must point to an Available item, because the cast below is not checked. Program
     * type and cancellability together choose the dialog.
     */
    internal fun showCancelOptions(
        cancellabilityStatusEntity: CancellabilityStatus,
        index: Int,
    ) {
        // An index pointing at any other state throws ClassCastException here.
        val visitEntityState = visitAdapter.getItem(index) as VisitEntityPresentationState.Available
        val visitEntity = visitEntityState.visitEntity

        when (visitEntity.programType) {
            // For appointments, early and late cancellable each get a confirm dialog and not
            // cancellable gets the call prompt. Any other status does nothing.
            ProgramType.APPOINTMENT -> {
                if (cancellabilityStatusEntity == CancellabilityStatus.EarlyCancellable) {
                    val title = getString(R.string.cancel_booking)
                    val description =
                        getString(R.string.appointment_cancel_confirmation_message, visitEntity.name)
                    showConfirmDialog(title, description, visitEntityState, visitEntity, index)
                } else if (cancellabilityStatusEntity == CancellabilityStatus.LateCancellable) {
                    val title = getString(R.string.late_cancel_booking)
                    val description = getString(R.string.class_late_cancel_message)
                    showConfirmDialog(
                        title,
                        description,
                        visitEntityState,
                        visitEntity,
                        index,
                        isLate = true
                    )
                } else if (cancellabilityStatusEntity == CancellabilityStatus.NotCancellable) {
                    // Appointments that cannot be cancelled get no breadcrumb, unlike classes
                    // below.
                    showCallToCancel(visitEntity.location.phoneNumber)
                }
            }

            ProgramType.ENROLLMENT,
            ProgramType.CLASS -> {
                // Waitlist is checked first, so a waitlisted class gets the leave-waitlist dialog
                // whatever its cancellability, and is never treated as a late cancel.
                if (isWaitlist(visitEntity)) {
                    val title = getString(R.string.leave_waitlist)
                    val description =
                        getString(R.string.class_remove_waitlist_warning_msg, visitEntity.name)
                    showConfirmDialog(title, description, visitEntityState, visitEntity, index)
                } else {
                    if (cancellabilityStatusEntity == CancellabilityStatus.EarlyCancellable) {
                        val title = getString(R.string.cancel_booking)
                        val description = getString(R.string.class_cancel_warning_msg, visitEntity.name)
                        showConfirmDialog(title, description, visitEntityState, visitEntity, index)
                    } else if (cancellabilityStatusEntity == CancellabilityStatus.LateCancellable) {
                        val title = getString(R.string.late_cancel_booking)
                        val description = getString(R.string.class_late_cancel_message)
                        showConfirmDialog(
                            title,
                            description,
                            visitEntityState,
                            visitEntity,
                            index,
                            isLate = true
                        )
                    } else if (cancellabilityStatusEntity == CancellabilityStatus.NotCancellable) {
                        // Only this class path logs a breadcrumb before cancelling, with status
                        // CLICKED and a fixed error message.
                        showCallToCancel(visitEntity.location.phoneNumber)
                        logVisitAction(
                            status = EventStatus.CLICKED,
                            visitEntity,
                            isLate = false,
                            errorMessage = "Cancel class error - Not cancellable"
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * The title becomes the positive button label and the description the message; the dialog has
     * no separate title.
     */
    private fun showConfirmDialog(
        title: String,
        description: String,
        visitEntityState: VisitEntityPresentationState.Available,
        visitEntity: VisitItem,
        index: Int,
        isLate: Boolean = false
    ) {
        // Skipped when detached. Pressing Dismiss does no logging and makes no call.
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(description)
                .setPositiveButton(title) { _, _ ->
                    if (visitEntity.programType == ProgramType.ENROLLMENT ||
                        (visitEntity.programType == ProgramType.CLASS)
                    ) {
                        // Appointments are not logged on confirm; the completed breadcrumb is only
                        // for enrollment and class.
                        logVisitAction(EventStatus.COMPLETED, visitEntity, isLate)
                    }

                    // The loading closure holds the row state, fragment and index so the row can
                    // show progress while the cancel runs.
                    val cancelResult = viewModel.cancel(
                        visitEntity,
                        loadingEvent = ProfileScheduleFragmentShowCancelDialogCancelVisitLiveDataClosure1x1x1(
                            visitEntityState,
                            this,
                            index
                        ),
                    )

                    // Each confirmation creates a new observation, tied to the view lifecycle. The
                    // result closure also receives cancelResult itself along with the visit, late
                    // flag and index.
                    cancelResult.observe(
                        viewLifecycleOwner,
                        ProfileScheduleFragmentShowCancelDialogClosure1x1x1(
                            this,
                            visitEntity,
                            isLate,
                            index,
                            cancelResult
                        )
                    )
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Shown when a visit cannot be cancelled in the app; the phone number is put in the message
     * and in the dial intent.
     */
    private fun showCallToCancel(phoneNumber: String) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.cannot_cancel_message, phoneNumber))
                .setPositiveButton(R.string.call_menu_title) { _, _ ->
                    val callIntent =
                        Intent().apply {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not start a call, so no call permission is needed.
                            action = Intent.ACTION_DIAL
                            data = Uri.parse("tel:$phoneNumber")
                        }
                    startActivity(callIntent)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Called with a state from the deep-link path (index null) or with an index from a row button.
     * A non-Available item or a missing index returns without showing anything.
     */
    private fun showRateReview(
        visitEntityState: VisitEntityPresentationState?,
        index: Int? = null
    ) {
        // Use the passed state, or else the adapter item at the given index
        val item = if (visitEntityState != null) {
            visitEntityState as? VisitEntityPresentationState.Available ?: return
        } else {
            if (index == null) return
            visitAdapter.getItem(index) as? VisitEntityPresentationState.Available
                ?: return
        }

        val entity = item.visitEntity
        // Check if we already have review information
        val reviews = (entity.uiState as? VisitUiState.LoadedState)?.review
        // Any review already loaded on the visit is passed in; otherwise the dialog gets null.
        val rateReviewDialog = RateReviewDialog.newInstance(entity, reviews)
        // The callback gets the visit, the index (null on the deep-link path) and this fragment.
        rateReviewDialog.setResultCallback(
            VisitResultCallback(entity, index, this)
        )
        // Shown through the activity's fragment manager; if the fragment is detached, the dialog
        // is never shown.
        activity?.supportFragmentManager?.let {
            rateReviewDialog.show(it, "RateReviewDialog")
        }
    }

    private fun showReviewDetails(index: Int) {
        // Needs both an Available row and a loaded review; if either is missing, nothing opens.
        val item = visitAdapter.getItem(index) as? VisitEntityPresentationState.Available ?: return
        val review = (item.visitEntity.uiState as? VisitUiState.LoadedState)?.review ?: return
        // Unlike rate and review, this dialog uses the parent fragment manager and only gets the
        // review id.
        ReviewDetailsDialog.newInstance(review.id).show(parentFragmentManager, "ReviewDetailsDialog")
    }

    internal fun showError(error: Throwable) {
        AppLogger.error(error, "Something went wrong")
        // Application errors show their own message in an alert (empty if the message is null);
        // all others go to the shared error handler, which may get a null activity.
        if (error is ApplicationException) {
            showAlert(error.message ?: "")
        } else {
            ErrorHandler.showErrorFromThrowable(activity, error)
        }
    }

    companion object {
        /**
         * Builds the fragment for a deep link. For example, "?objectId=123" stores 123L, while a
         * missing or non-numeric value such as "abc" stores nothing, so no rate and review opens.
         */
        fun createFromDeepLink(deepLinkDataUri: Uri?): Fragment =
            ProfileScheduleFragment().apply {
                arguments = Bundle().apply {
                    // toLongOrNull leaves out bad values instead of throwing, and a missing key
                    // later reads as 0 in onViewCreated.
                    deepLinkDataUri?.getQueryParameter("objectId")?.toLongOrNull()?.let { objectId -> putLong("objectId", objectId) }
                }
            }
    }
}
