/*
 * Shows one appointment in Compose and turns the view model's one-off events into Android UI. The
 * view model is built from the fragment's arguments and exposes LiveData for the state, the
 * loading flag and the selected and available start times, plus a notes holder. AppointmentDetail
 * observes these and calls back primaryAction, selectStartTime and the notes setter. Events arrive
 * through eventLive: a required login launches sign-in and retries the primary action on success,
 * a cancel asks for confirmation first, and most other events become a one-button dialog.
 */
package com.weldaza.fma.feature.book

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationStartArgs
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import breadcrumbs.Locations
import events.AppointmentEvent
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import viewstate.AppointmentState

/**
 * An appointment: a slot to book ([AppointmentDetailFragmentArgs.scheduleItem]) or the member's booked
 * appointment (its visit id). Shows the session, staff member, location, date, start time and notes;
 * its primary action books the slot or cancels the appointment.
 */
class AppointmentDetailFragment : Fragment() {

    /**
     * stateViewModel passes the arguments bundle in as the SavedStateHandle's initial state, and
     * the Koin definition hands it to the view model, so the view model sees the navigation
     * arguments.
     */
    private val viewModel: AppointmentDetailViewModel by stateViewModel(state = { requireArguments() })

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires. Only RESULT_OK retries the primary action; a cancelled sign-in
     * leaves the screen as it was.
     */
    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) viewModel.primaryAction()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    AppointmentDetailScaffold(
                        topBar = { BookToolbar(onBack = ::close, onShare = ::share) },
                        content = { padding -> AppointmentDetail(viewModel, padding, ::openStaff) },
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the observer is removed in onDestroyView and is not
        // added twice when the view is recreated from the back stack.
        viewModel.eventLive.observe(viewLifecycleOwner) { event -> onEvent(event) }
    }

    private fun onEvent(event: AppointmentEvent) {
        when (event) {
            // Opens sign-in in LOGIN mode; its result returns to the signIn launcher above.
            AppointmentEvent.LoginRequired -> signIn.launch(
                Intent(requireContext(), AuthenticationActivity::class.java)
                    .putExtras(AuthenticationStartArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
            )
            is AppointmentEvent.MissingInfo -> message(R.string.appointment_complete_profile_title, getString(R.string.appointment_complete_profile))
            AppointmentEvent.VerificationRequired -> message(R.string.appointment_book_failed_title, getString(R.string.appointment_account_locked))
            is AppointmentEvent.Booked -> message(R.string.appointment_booked_title, getString(R.string.appointment_booked))
            is AppointmentEvent.PaymentRequired -> startActivity(
                Intent().setClassName(requireContext(), POS_CHECKOUT_ACTIVITY)
                    .putExtra("ShoppingCart.ARG_APPOINTMENT", event.appointment)
            )
            AppointmentEvent.InvalidTime -> message(R.string.appointment_book_failed_title, getString(R.string.appointment_time_taken))
            is AppointmentEvent.BookingError -> message(R.string.appointment_book_failed_title, event.error.message.orEmpty())
            is AppointmentEvent.Error -> message(R.string.appointment_load_failed_title, event.error.message.orEmpty())
            // The cancel event never cancels directly: the member must confirm in the dialog,
            // whose positive button calls cancelAppointment.
            AppointmentEvent.CancelConfirm -> confirmCancel()
            AppointmentEvent.Cancelled -> message(R.string.appointment_cancelled_title, getString(R.string.appointment_cancelled))
            AppointmentEvent.CancelError -> message(R.string.appointment_cancel_failed_title, getString(R.string.appointment_cancel_failed))
            // Nothing to do here, because the composable shows progress from isLoading itself.
            AppointmentEvent.Loading, AppointmentEvent.Loaded -> Unit
        }
    }

    private fun confirmCancel() {
        // Late wording applies only when the current state is an existing booking with status
        // CANCELLABLE_LATE; any other state, including null before loading, gets the ordinary
        // cancel wording.
        val late = (viewModel.appointmentStateLive.value as? AppointmentState.Existing)?.cancelStatus ==
            VisitCancelStatus.CANCELLABLE_LATE
        AlertDialog.Builder(requireContext())
            .setTitle(if (late) R.string.appointment_late_cancel_title else R.string.appointment_cancel_title)
            .setMessage(if (late) R.string.appointment_late_cancel else R.string.appointment_cancel)
            .setPositiveButton(R.string.appointment_cancel_yes) { _, _ -> viewModel.cancelAppointment() }
            .setNegativeButton(R.string.appointment_cancel_no, null)
            .show()
    }

    private fun message(title: Int, text: String) {
        // The title is a string resource id, while the text is already resolved, so error messages
        // can be passed straight through; OK only dismisses the dialog.
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }

    private fun close() {
        // popBackStack returns false when there is nothing to pop in this graph, and in that case
        // the hosting activity is finished instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    /**
     * The site id arrives as a Long argument, but the staff destination takes it as a string,
     * together with Locations.current().
     */
    private fun openStaff(staffId: Long) = findNavController().navigate(AppointmentDetailFragmentDirections.actionAppointmentDetailToStaffActivity(
        staffId, requireArguments().getLong("siteId").toString(), Locations.current()))

    private fun share() {
        val item = viewModel.appointmentStateLive.value?.scheduleItem ?: return
        // Joins whichever of session name, staff, location and selected start time exist, and
        // drops nulls: with no time selected this gives "Massage, Sam, Downtown".
        val text = listOfNotNull(
            item.sessionType?.name, item.staff?.name, item.location?.name,
            viewModel.selectedStartTimeLive.value?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)),
        ).joinToString(", ")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share)))
    }

    /**
     * The checkout is named by a string, so it is started without a compile-time reference to its
     * class; the appointment goes in the ARG_APPOINTMENT extra.
     */
    private companion object {
        /** The checkout that buys a pass for the appointment. */
        const val POS_CHECKOUT_ACTIVITY = "com.weldaza.fma.views.POSCheckoutActivity"
    }
}

/** The appointment detail screen's frame: its top bar over its content. */
@Composable
fun AppointmentDetailScaffold(
    topBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(topBar = topBar, content = content)
}

/**
 * Renders the loaded appointment from the view model's LiveData. Only a Bookable state enables the
 * start time picker and the notes, and the action button appears only when booking or cancelling
 * is possible.
 */
@Composable
private fun AppointmentDetail(viewModel: AppointmentDetailViewModel, padding: PaddingValues, onStaff: (Long) -> Unit) {
    val state by viewModel.appointmentStateLive.observeAsState()
    val loading by viewModel.isLoading.observeAsState(true)
    val startTime by viewModel.selectedStartTimeLive.observeAsState()
    val startTimes by viewModel.availableStartTimes.observeAsState(emptyList())
    val item = state?.scheduleItem
    Column(
        Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
    ) {
        if (item != null) {
            val line = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            Text(item.sessionType?.name.orEmpty(), line, style = MaterialTheme.typography.h6)
            item.staff?.let { Text(it.name, line.clickable { onStaff(it.id) }) }
            item.location?.let { Text(it.name, line) }
            item.localStartDateTime?.let {
                Text(it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)), line)
            }
            val bookable = state is AppointmentState.Bookable
            // Falls back to the item's own start when no time has been selected, which requires
            // every loaded item to carry a local start time because of the !!.
            StartTimeView(
                title = stringResource(R.string.appointment_start_time),
                selectedTime = startTime ?: item.localStartDateTime!!,
                listOfTimes = startTimes,
                enabled = bookable,
                onTimeSelected = viewModel::selectStartTime,
            )
            // Notes are read from, and written on each keystroke to, the view model's notes
            // holder.
            OutlinedTextField(
                value = viewModel.notes.value,
                onValueChange = { viewModel.notes.value = it },
                modifier = line,
                enabled = bookable,
                label = { Text(stringResource(R.string.appointment_notes)) },
            )
            val existing = state as? AppointmentState.Existing
            existing?.let { Text(stringResource(it.cancelStatus.label()), line) }
            // The button shows for a bookable slot or for a booking that can still be cancelled,
            // late or not; NOT_CANCELLABLE and CANCELLED offer no action. It is disabled while
            // loading, so a second tap cannot start another request.
            val canAct = bookable || existing?.cancelStatus == VisitCancelStatus.CANCELLABLE ||
                existing?.cancelStatus == VisitCancelStatus.CANCELLABLE_LATE
            if (canAct) {
                Button(onClick = viewModel::primaryAction, modifier = line, enabled = !loading) {
                    Text(stringResource(if (bookable) R.string.appointment_book else R.string.appointment_cancel_action))
                }
            }
        }
        if (loading) Text(stringResource(R.string.appointment_loading), Modifier.padding(16.dp))
    }
}

/**
 * Gives the status line under an existing booking. The when has no else, so a new
 * VisitCancelStatus value will not compile until it gets a label.
 */
private fun VisitCancelStatus.label(): Int = when (this) {
    VisitCancelStatus.CANCELLABLE -> R.string.appointment_status_booked
    VisitCancelStatus.CANCELLABLE_LATE -> R.string.appointment_status_late
    VisitCancelStatus.NOT_CANCELLABLE -> R.string.appointment_status_not_cancellable
    VisitCancelStatus.CANCELLED -> R.string.appointment_status_cancelled
}
