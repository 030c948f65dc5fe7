/*
 * Tests the review details dialog hosted in a plain FragmentActivity after a real sign-in through
 * the authentication activity, against a local API server holding review 501. The tests check the
 * shown review, the club's response, the rater's image URL through the dialog's view model, and
 * the helpful votes. Vote counts are read back from the server. They also check the message and
 * log entry when the vote request fails.
 */
package com.weldaza.fma.feature.reviews

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import host.ApiServer
import host.reviews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReviewDetailsDialogTest {
    private val api = ApiServer.start()
    /**
     * A getter that looks up review 501 again on each use, so the assertions see the server's
     * current vote counts.
     */
    private val review get() = api.club.reviews.find(501)

    @After
    fun stop() = api.stop()

    private fun showReview(): ReviewDetailsDialog {
        // Runs the authentication activity until it finishes, which leaves the app signed in.
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        awaitUntil { signIn.isFinishing }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ReviewDetailsDialog.newInstance(501)
        dialog.show(activity.supportFragmentManager, "ReviewDetailsDialog")
        // The helpful question is filled once the review has loaded, so its text marks the dialog
        // as ready.
        awaitUntil { dialog.view?.let { text(dialog, R.id.review_helpful_query).isNotEmpty() } == true }
        return dialog
    }

    private fun text(dialog: ReviewDetailsDialog, id: Int) = dialog.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun `shows the review, the club's response, the rater and the visit`() {
        val dialog = showReview()
        assertEquals("Morning Yoga", text(dialog, R.id.review_visit_name))
        assertEquals("★★★★☆", text(dialog, R.id.review_rating))
        assertEquals("Calm, friendly class. Maria explains every pose.", text(dialog, R.id.review_text))
        assertEquals("Thank you, Sam! We're glad you enjoyed Morning Yoga.", text(dialog, R.id.review_response_text))
        assertTrue(text(dialog, R.id.review_date).isNotEmpty() && text(dialog, R.id.review_response_date).isNotEmpty())
        assertEquals("Was this review helpful?", text(dialog, R.id.review_helpful_query))
        // ViewModelProvider on the dialog returns the view model it already holds, so the loaded
        // header data can be read.
        val viewModel = ViewModelProvider(dialog)[ReviewDetailsViewModel::class.java]
        assertEquals("https://photos.centralymca.example/members/402.jpg", viewModel.headerViewModel.raterImageUrl.value)
    }

    @Test
    fun `voting changes the counts, one vote per member, and thanks the member`() {
        val dialog = showReview()
        val yes = dialog.requireView().findViewById<View>(R.id.review_helpful_yes)
        yes.performClick()
        awaitUntil { yes.isSelected }
        assertEquals("Thanks for your feedback!", text(dialog, R.id.review_helpful_query))
        // A yes vote gives two up and none down on the server.
        assertEquals(2 to 0, review.upVotes to review.downVotes)

        dialog.requireView().findViewById<View>(R.id.review_helpful_no).performClick()
        awaitUntil { !yes.isSelected }
        // Switching to no takes the member's yes away and adds a no, giving 1 to 1, so each member
        // counts once.
        assertEquals(1 to 1, review.upVotes to review.downVotes)
    }

    @Test
    fun `a failed vote shows its message and is logged`() {
        val dialog = showReview()
        // Removing every review from the server makes the next vote request fail.
        api.club.reviews.reviews.clear()
        dialog.requireView().findViewById<View>(R.id.review_helpful_yes).performClick()
        val error = dialog.requireView().findViewById<TextView>(R.id.review_error)
        awaitUntil { error.visibility == View.VISIBLE }
        assertEquals("Your vote couldn't be sent. Please try again.", error.text.toString())
        assertEquals("Was this review helpful?", text(dialog, R.id.review_helpful_query))
        // The failure must be logged with this message and the exception attached.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Network error upVoting review" && it.throwable != null })
    }
}
