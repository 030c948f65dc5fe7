/*
 * Drives the member profile screens end to end under Robolectric against a local API server. Each
 * test signs in through the injected auth state provider, then opens the bottom navigation
 * activity. It reaches the profile through the More tab's Compose list and waits for the address
 * to fill before asserting. The tests cover the shown details and links, the edit activity's
 * validation and save round trip, the liability waiver, and the gender options use case. After
 * each test, every opened activity is closed before the server stops.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.findNavController
import authstate.AuthStateProvider
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.location.OpenedActivities
import com.weldaza.fma.feature.location.awaitFrames
import com.weldaza.fma.feature.location.composeTexts
import com.weldaza.fma.feature.location.tapText
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import h1.GenderOption
import host.ApiServer
import host.profileState
import k1.GenderOptionsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * server-side changes such as extra required fields do not carry over.
     */
    private val api = ApiServer.start()
    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    /**
     * runBlocking waits for the suspending sign-in to finish, so the activity opened next starts
     * already signed in.
     */
    private fun signIn() = runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }

    private fun openProfile(): BottomNavigationActivity {
        signIn()
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findViewById<View>(R.id.more_nav).performClick()
        // The member's name entry shows up in the More screen's Compose tree only after it has
        // rendered, so it is polled before it is tapped.
        awaitFrames { "Alex Morgan" in activity.composeTexts() }
        activity.tapText("Alex Morgan")
        // The address view being non-empty is the signal that the profile data has arrived; the
        // other fields are read straight afterwards without waiting.
        awaitUntil { activity.text(R.id.profile_address).isNotEmpty() }
        return activity
    }

    /**
     * Returns an empty string when the view is missing or has no text, so polling conditions can
     * run before the view exists without throwing.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString().orEmpty()

    /**
     * setSelection alone does not call the listener at once. The listener is therefore called
     * directly so the dependent change starts now. The !! throws if no listener has been set yet.
     */
    private fun Spinner.pick(position: Int) {
        setSelection(position)
        onItemSelectedListener!!.onItemSelected(this, null, position, 0)
    }

    @Test
    fun `the profile shows the member's details and links to their screens`() {
        val activity = openProfile()
        assertEquals(
            listOf("Alex Morgan", "alex.morgan@example.com", "555-0142", "48 Elm Street\nSpringfield, IL 62701\nUS"),
            listOf(R.id.profile_name, R.id.profile_email, R.id.profile_phone, R.id.profile_address).map { activity.text(it) },
        )
        val nav = activity.findNavController(R.id.nav_host_fragment)
        // Each pair maps a clickable profile row to the navigation destination it must reach;
        // popping the back stack returns to the profile so the next row can be found.
        listOf(
            R.id.profile_schedule to R.id.profileSchedule, R.id.profile_wallet to R.id.profileWallet,
            R.id.profile_passes to R.id.profilePasses, R.id.profile_metrics to R.id.profileMetrics,
        ).forEach { (link, destination) ->
            awaitUntil { activity.findViewById<View>(link) != null }
            activity.findViewById<View>(link).performClick()
            awaitUntil { nav.currentDestination?.id == destination }
            nav.popBackStack()
        }
    }

    @Test
    fun `editing flags invalid fields, provinces follow the country, a required gender is kept, and the saved profile shows`() {
        (api.club.profileState.settings.requiredFields as MutableList<String>) += "gender"
        val activity = openProfile()
        activity.findViewById<View>(R.id.profile_edit).performClick()
        // The edit screen was started for a result; Robolectric only records that start, so the
        // test builds the activity itself from the captured intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, started.intent).setup().get()
        fun field(id: Int) = edit.findViewById<EditText>(id)
        awaitUntil { field(R.id.edit_first_name).text.toString() == "Alex" }
        // The gender spinner is expected to hold four entries.
        assertEquals(4, edit.findViewById<Spinner>(R.id.edit_gender).count)

        // A blank first name and an incomplete emergency email must both be flagged, while the
        // untouched last name carries no error.
        field(R.id.edit_first_name).setText("")
        field(R.id.edit_emergency_email).setText("jamie@")
        edit.findViewById<View>(R.id.edit_save).performClick()
        awaitUntil { edit.text(R.id.edit_message) == "Couldn't save your profile" }
        assertNotNull(field(R.id.edit_first_name).error)
        assertNotNull(field(R.id.edit_emergency_email).error)
        assertNull(field(R.id.edit_last_name).error)

        field(R.id.edit_first_name).setText("Alexandra")
        field(R.id.edit_emergency_email).setText("jamie@example.org")
        // Choosing country index 2 reloads the province list; the wait lasts until it holds three
        // entries with "ON" at index 1.
        edit.findViewById<Spinner>(R.id.edit_country).pick(2)
        val province = edit.findViewById<Spinner>(R.id.edit_province)
        awaitUntil { province.count == 3 && province.getItemAtPosition(1) == "ON" }
        province.pick(1)
        edit.findViewById<View>(R.id.edit_save).performClick()
        awaitUntil { edit.isFinishing }

        // Hands RESULT_OK back to the profile so it reloads and shows the new name, province and
        // country.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        awaitUntil { activity.text(R.id.profile_name) == "Alexandra Morgan" }
        assertEquals("48 Elm Street\nSpringfield, ON 62701\nCA", activity.text(R.id.profile_address))
    }

    @Test
    fun `agreeing to the liability waiver records it and the profile stops asking`() {
        val activity = openProfile()
        activity.findViewById<View>(R.id.profile_waiver).performClick()
        // The waiver text is loaded asynchronously, so it is polled before Agree is tapped.
        awaitUntil { activity.text(R.id.waiver_text).startsWith("I take part") }
        activity.findViewById<View>(R.id.waiver_agree).performClick()
        // A hidden waiver row and a non-empty name together show that the profile has reloaded
        // after the agreement.
        awaitUntil { activity.findViewById<View>(R.id.profile_waiver)?.visibility == View.GONE && activity.text(R.id.profile_name).isNotEmpty() }
        // The server must have stored the agreement flag for member 401.
        assertEquals(true, api.club.profileState.fields[401L]!!["liabilityWaiverAgreed"])
    }

    @Test
    fun `gender options come from the location, and the fallback when the server needs a user`() {
        // Runs the gender options use case on the IO dispatcher and polls until it produces a
        // list; result stays null until then.
        fun options(): List<String> {
            var result: List<GenderOption>? = null
            GlobalScope.launch(Dispatchers.IO) { result = get<GetGenderOptions>(GetGenderOptions::class.java)(GenderOptionsParams(false, false, false)) }
            awaitUntil { result != null }
            return result!!.map { it.name }
        }
        // Signed out, only the single fallback option comes back; after sign-in, the selected
        // location's three options do.
        assertEquals(listOf("Prefer not to say"), options())
        signIn()
        assertEquals(listOf("Female", "Male", "Non-binary"), options())
    }
}
