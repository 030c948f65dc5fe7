/*
 * Drives the appointment detail screen in Robolectric tests. It starts the bottom-navigation
 * activity, moves to the detail through a global navigation action, and waits for the screen's
 * view model to stop loading before a test may touch it. Reads and taps go through the Compose
 * semantics trees found in the activity's window, and dialogs are read through Robolectric's
 * dialog shadow. The companion builds a sample schedule slot and signs the member in.
 */
package com.weldaza.fma.feature.book

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import java.time.LocalDate
import java.time.LocalDateTime
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The app opened on the appointment detail screen (through the navigation graph's global action) with [args]. */
class AppointmentScreen(args: AppointmentDetailFragmentArgs) {
    /**
     * setup() takes the activity through create, start and resume, so its navigation host exists
     * before init navigates.
     */
    val activity: BottomNavigationActivity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()

    init {
        // The global action reaches the detail from whatever destination the activity starts on;
        // the arguments travel as the action's bundle.
        navHost().navController.navigate(R.id.action_global_appointmentDetailFragment, args.toBundle())
        // The fragment check comes first because viewModel() would throw on a missing fragment;
        // waiting for loading to end keeps tests from reading a half-filled screen.
        awaitUntil { fragment() != null && viewModel().isLoading.value == false }
    }

    /**
     * Throws a ClassCastException if the container holds anything but a NavHostFragment.
     */
    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The detail is the nav host's primary fragment once navigation completes; this is null while
     * the transaction is pending or another destination is on top.
     */
    fun fragment() = navHost().childFragmentManager.primaryNavigationFragment as? AppointmentDetailFragment

    /**
     * ViewModelProvider returns the instance already stored under this class in the fragment's
     * store, or creates one there; it throws while no detail fragment is shown.
     */
    fun viewModel(): AppointmentDetailViewModel = ViewModelProvider(fragment()!!)[AppointmentDetailViewModel::class.java]

    /** Picks [start] as the start time (as StartTimeView does) and waits until the screen has it. */
    fun pick(start: LocalDateTime) {
        // Goes to the view model directly rather than through a view, so nothing needs to be laid
        // out on screen.
        viewModel().selectStartTime(start)
        // Waits until the LiveData reports exactly start, so callers read the screen after the
        // selection has landed.
        awaitUntil { viewModel().selectedStartTimeLive.value == start }
    }

    /**
     * Collects every semantics node, depth first with parents before children, from each Compose
     * root in the activity's window; composables in a dialog's own window are not reached.
     */
    private fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        // Lists a view and all its descendants, the view itself first.
        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
        // Compose roots implement RootForTest; each one's semantics owner gives the root of a tree
        // to walk.
        views(activity.window.decorView).filterIsInstance<RootForTest>().forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return all
    }

    /**
     * Merges a node's shown texts, edit-field text and content descriptions into one list; a
     * missing property adds nothing.
     */
    private fun textsOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts the screen shows. */
    fun texts(): List<String> = nodes().flatMap(::textsOf)

    fun tap(text: String) {
        // The text must match one of the node's texts exactly, and the node must accept clicks;
        // first throws NoSuchElementException when no node qualifies, so a missing label fails the
        // test at once.
        val node = nodes().first { node -> text in textsOf(node) && node.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun type(label: String, text: String) {
        val node = nodes().first { node -> label in textsOf(node) && node.config.getOrNull(SemanticsActions.SetText) != null }
        // The label only finds the field; the new text goes in through the field's SetText action
        // as an AnnotatedString.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** The dialog shown last, and its message. */
    fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    companion object {
        // Evaluated once, when the companion is first used, so every slot built in a run falls on
        // the same day.
        val tomorrow: LocalDate = LocalDate.now().plusDays(1)

        /** A slot of the seeded session type (502 Fitness Assessment, 30 minutes, no pass needed) with Maria Lopez at Downtown. */
        fun slot(sessionType: SessionType = SessionType(502, "Fitness Assessment", 30)) = ScheduleItem(
            sessionType = sessionType,
            staff = Staff(201, "Maria Lopez"),
            location = Location(101, 29601, "Central YMCA Downtown"),
            localStartDateTime = tomorrow.atTime(9, 0),
            localEndDateTime = tomorrow.atTime(9, 0).plusMinutes(sessionType.defaultTimeLength.toLong()),
            localBookableEndDateTime = tomorrow.atTime(17, 0),
        )

        /** Signs the seeded member in through the sign-in stand-in. */
        fun signIn() {
            // setup() lets the authentication activity run its sign-in; the wait ends when the
            // activity calls finish, which is taken as sign-in done.
            val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
            awaitUntil { auth.isFinishing }
        }
    }
}
