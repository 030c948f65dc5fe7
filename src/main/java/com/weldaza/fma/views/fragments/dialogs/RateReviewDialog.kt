/*
 * Shows a five-star rating and a text box for a visit, then posts the rating to the reviews
 * service and hands the saved review to the result callback. The dialog is made by newInstance
 * with either a visit to review or an existing review to change; the request is built from the
 * review when there is one, else from the visit. The chosen rating survives recreation through the
 * saved state, while the visit, review and callback stay on the retained instance. Submitting
 * needs a rating of at least one star; a failed post shows an error and lets the member try again.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.mindbodyonline.domain.ProgramType
import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import domain.ProviderInfo
import domain.Review
import domain.VisitDetails
import domain.VisitItem
import kotlinx.coroutines.launch
import logging.AppLogger
import mapper.ReviewMapper
import org.koin.android.ext.android.inject
import service.RatingRequest
import service.ReviewsService

/**
 * Rates and reviews a past visit: a star rating and a text, posted to the club. Opened for a [visit]
 * not reviewed yet, or with the member's [review] of it to change; the result callback gets the saved review.
 */
class RateReviewDialog : DialogFragment() {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val reviewsService: ReviewsService by inject()

    private var visit: VisitItem? = null
    private var review: Review? = null
    private var resultCallback: TaskCallback<Review>? = null
    /**
     * 0 means no star chosen yet; 1 to 5 otherwise.
     */
    private var rating = 0

    fun setResultCallback(callback: TaskCallback<Review>) {
        resultCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The visit, review and callback fit in no Bundle: the dialog itself is kept while the system recreates it (a rotation)
        retainInstance = true
        // A saved rating wins over the review's own, so a star tapped before a rotation is kept; a
        // new review starts at 0.
        rating = savedInstanceState?.getInt(STATE_RATING) ?: review?.rating ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_RATING, rating)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rate_review, container, false)
        // Star views in STAR_IDS order: index 0 is the one-star button.
        val stars = STAR_IDS.map { view.findViewById<TextView>(it) }
        val text = view.findViewById<EditText>(R.id.rate_review_text)
        val error = view.findViewById<TextView>(R.id.rate_review_error)
        val submit = view.findViewById<View>(R.id.rate_review_submit)

        view.findViewById<TextView>(R.id.rate_review_title).text =
            getString(R.string.rate_review_title, review?.visitName ?: visit?.name.orEmpty())
        // Only on first creation, so text the member typed and the system restored is not
        // overwritten.
        if (savedInstanceState == null) text.setText(review?.text)
        // Stars below the rating are filled and selected, e.g. rating 3 fills indexes 0 to 2 and
        // leaves 3 and 4 empty.
        fun showRating() = stars.forEachIndexed { index, star ->
            star.text = if (index < rating) "★" else "☆"
            star.isSelected = index < rating
        }
        showRating()
        stars.forEachIndexed { index, star ->
            star.contentDescription = resources.getQuantityString(R.plurals.review_stars, index + 1, index + 1)
            star.setOnClickListener {
                // Tapping the nth star sets rating n and clears any error shown.
                rating = index + 1
                error.visibility = View.GONE
                showRating()
            }
        }
        view.findViewById<View>(R.id.rate_review_cancel).setOnClickListener { dismiss() }
        submit.setOnClickListener {
            // A rating is required; the text may be empty.
            if (rating == 0) {
                error.setText(R.string.rate_review_rating_required)
                error.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // Disabled while the post runs so it is not sent twice; re-enabled only on failure.
            submit.isEnabled = false
            error.visibility = View.GONE
            val request = ratingRequest(rating, text.text.toString())
            // Tied to the view's lifecycle, so the work is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                val result = SuspendComposeResult {
                    // A response that maps to no review throws, so no success is reported without
                    // a saved review.
                    ReviewMapper.map(reviewsService.postRating(request)) ?: throw IllegalStateException("No review saved")
                }
                when (result) {
                    is Result.Success -> {
                        // The callback gets the saved review before the dialog closes.
                        resultCallback?.onTaskComplete(result.value)
                        dismiss()
                    }
                    is Result.Failure -> {
                        AppLogger.error(result.error, "Network error posting review")
                        error.setText(R.string.rate_review_failed)
                        error.visibility = View.VISIBLE
                        // The member can submit again with the same rating and text.
                        submit.isEnabled = true
                    }
                }
            }
        }
        return view
    }

    /** The member's review of the visit: the one opened, changed, or a new one for the visit. */
    private fun ratingRequest(rating: Int, text: String): RatingRequest {
        // Changing a review keeps its id, type, visit, location and staff, with only rating and
        // text new; zero ids are sent as null.
        review?.let {
            return RatingRequest(
                id = it.id.takeIf { id -> id != 0L },
                visitType = it.type.name,
                visitId = it.visitId,
                visitName = it.visitName,
                locationId = it.location.id,
                staffId = it.staff.id.takeIf { id -> id != 0L },
                rating = rating,
                text = text,
            )
        }
        // With neither a review nor a visit this throws IllegalArgumentException.
        val visit = requireNotNull(visit)
        // A staff or trainer provider names the staff member reviewed; no provider means no staff
        // id.
        val staff = when (val provider = visit.provider) {
            is ProviderInfo.Staff -> provider.user
            is ProviderInfo.Trainer -> provider.user
            ProviderInfo.None -> null
        }
        // A new review has no id; its type is APPOINTMENT for appointment programs and CLASS
        // otherwise, and its visit id is the appointment's item id or the visit's class schedule
        // id.
        return RatingRequest(
            id = null,
            visitType = if (visit.programType == ProgramType.APPOINTMENT) ReviewTypeEntity.APPOINTMENT.name
            else ReviewTypeEntity.CLASS.name,
            visitId = when (val details = visit.details) {
                is VisitDetails.Appointment -> details.appointment.itemId
                is VisitDetails.ClassDetails -> visit.classScheduleId
            },
            visitName = visit.name,
            locationId = visit.location.id,
            staffId = staff?.id?.takeIf { it != 0L },
            rating = rating,
            text = text,
        )
    }

    companion object {
        private const val STATE_RATING = "rating"
        /**
         * Five stars in order, so a tap on the nth id gives rating n.
         */
        private val STAR_IDS = listOf(
            R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5,
        )

        @JvmStatic
        fun newInstance(visit: VisitItem?, review: Review?) = RateReviewDialog().apply {
            this.visit = visit
            this.review = review
        }
    }
}
