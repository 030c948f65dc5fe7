/*
 * Robolectric tests of the dialog that rates a past visit. Each test signs in and shows the dialog
 * in a bare FragmentActivity for one fixed class visit. It then sets stars and text and presses
 * submit. The dialog's result callback stores the Review it hands back in saved, and the server's
 * review store, read through api.club.reviews, shows what was posted.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.mindbodyonline.domain.ProgramType
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import domain.Address
import domain.ClassAppearance
import domain.ClassItem
import domain.ClassType
import domain.Location
import domain.ProviderInfo
import domain.Review
import domain.UserSummary
import domain.VisitDetails
import domain.VisitItem
import domain.VisitMode
import domain.VisitTime
import host.ApiServer
import host.reviews
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateReviewDialogTest {
    private val api = ApiServer.start()
    /**
     * Only the result callback writes this field, so null means the dialog handed no review back.
     */
    private var saved: Review? = null

    @After
    fun stop() = api.stop()

    /**
     * A class visit scheduled one day before the test runs, in the system zone. Its id 302 is the
     * visitId the stored review must carry.
     */
    private val spinExpress = VisitItem(
        ProgramType.CLASS, "Spin Express", "", 302, VisitTime.Scheduled(ZonedDateTime.now().minusDays(1)),
        Location(101, 29601, 0L, "Central YMCA Downtown", Address("", "", "", "", ""), "", "", ZoneId.systemDefault()),
        ProviderInfo.Staff(UserSummary(202, "James", "Carter", "James Carter", "", true)), false,
        VisitDetails.ClassDetails(ClassItem(0L, 30200, true, false, ClassAppearance.Standard, 2, 0f, VisitMode.InPerson, ClassType.Default)),
        VisitUiState.Idle,
    )

    private fun showRateReview(): View {
        // The review is stored under this signed-in member, 401 in the assertions.
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        awaitUntil { signIn.isFinishing }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RateReviewDialog.newInstance(spinExpress, null)
        dialog.setResultCallback(object : TaskCallback<Review> {
            override fun onTaskComplete(result: Review?) {
                saved = result
            }
        })
        dialog.show(activity.supportFragmentManager, "RateReviewDialog")
        // show commits the fragment transaction without running it at once, so the view exists
        // only later. Waiting for it keeps requireView from throwing IllegalStateException.
        awaitUntil { dialog.view != null }
        return dialog.requireView()
    }

    @Test
    fun `rating a visit posts the review and hands it to the caller`() {
        val view = showRateReview()
        assertEquals("Rate Spin Express", view.findViewById<TextView>(R.id.rate_review_title).text.toString())
        view.findViewById<View>(R.id.rate_star_5).performClick()
        view.findViewById<EditText>(R.id.rate_review_text).setText("Great playlist, hard climbs.")
        view.findViewById<View>(R.id.rate_review_submit).performClick()
        awaitUntil { saved != null }

        assertEquals(5, saved!!.rating)
        assertEquals("Great playlist, hard climbs.", saved!!.text)
        // The rater is the signed-in member, not the staff member on the visit.
        assertEquals("Alex", saved!!.rater.firstName)
        val stored = api.club.reviews.find(saved!!.id)
        assertEquals(Triple(401L, 302L, 5), Triple(stored.memberId, stored.visitId, stored.rating))
    }

    @Test
    fun `an empty rating is refused with a message`() {
        val view = showRateReview()
        view.findViewById<EditText>(R.id.rate_review_text).setText("No stars given")
        view.findViewById<View>(R.id.rate_review_submit).performClick()
        awaitUntil { view.findViewById<View>(R.id.rate_review_error).visibility == View.VISIBLE }

        assertEquals("Please choose a star rating.", view.findViewById<TextView>(R.id.rate_review_error).text.toString())
        // A fresh server already holds one review, so a count of 1 means the refused rating added
        // nothing.
        assertEquals(1, api.club.reviews.reviews.size)
        assertNull(saved)
    }
}
