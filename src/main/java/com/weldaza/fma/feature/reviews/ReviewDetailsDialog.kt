/*
 * Displays one review in a dialog backed by ReviewDetailsViewModel. newInstance stores the review
 * id in the arguments, and onCreate asks the view model to load it once. onCreateView binds each
 * LiveData of the view model to its view for the dialog's view lifecycle. The yes and no buttons
 * send votes, and their selected state follows the member's current relation. A failure shows its
 * message in the error text until the next vote hides it.
 */
package com.weldaza.fma.feature.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import domain.ResponseState
import org.koin.core.parameter.emptyParametersHolder

/** Shows one review: its rating, text and date, the club's response, and asks whether it was helpful. */
class ReviewDetailsDialog : DialogFragment() {

    private val viewModel: ReviewDetailsViewModel by lazy(
        ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure2(
            this,
            null,
            ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure(this),
        ) { emptyParametersHolder() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads only while no review is held, so a dialog whose view model already has one does
        // not request it again.
        if (viewModel.reviewState.value == null) {
            // requireArguments needs the bundle that newInstance sets.
            viewModel.loadReview(requireArguments().getLong(ARG_REVIEW_ID))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_review_details, container, false)
        val raterImage = view.findViewById<ImageView>(R.id.review_rater_image)
        val visitName = view.findViewById<TextView>(R.id.review_visit_name)
        val stars = view.findViewById<TextView>(R.id.review_rating)
        val ratingDate = view.findViewById<TextView>(R.id.review_date)
        val text = view.findViewById<TextView>(R.id.review_text)
        val responseLabel = view.findViewById<TextView>(R.id.review_response_label)
        val responseText = view.findViewById<TextView>(R.id.review_response_text)
        val responseDate = view.findViewById<TextView>(R.id.review_response_date)
        val helpfulQuery = view.findViewById<TextView>(R.id.review_helpful_query)
        val yes = view.findViewById<View>(R.id.review_helpful_yes)
        val no = view.findViewById<View>(R.id.review_helpful_no)
        val error = view.findViewById<TextView>(R.id.review_error)

        // Observers use viewLifecycleOwner, so they detach when the dialog's view is destroyed.
        viewModel.headerViewModel.visitName.observe(viewLifecycleOwner) { visitName.text = it }
        // Loaded with Glide and cropped to a circle.
        viewModel.headerViewModel.raterImageUrl.observe(viewLifecycleOwner) { url ->
            Glide.with(this).load(url).circleCrop().into(raterImage)
        }
        viewModel.reviewState.observe(viewLifecycleOwner) { review ->
            stars.text = "★".repeat(review.rating) + "☆".repeat(MAX_RATING - review.rating)
            // Screen readers hear the plural resource, with the rating as both count and argument,
            // instead of the star characters.
            stars.contentDescription = resources.getQuantityString(R.plurals.review_stars, review.rating, review.rating)
            text.text = review.text
            val response = (review.response as? ResponseState.Responded)?.response
            responseText.text = response?.text
            // The response's label, text and date all appear only when the review is Responded;
            // otherwise all three are hidden.
            listOf(responseLabel, responseText, responseDate).forEach {
                it.visibility = if (response != null) View.VISIBLE else View.GONE
            }
        }
        viewModel.ratingDate.observe(viewLifecycleOwner) { ratingDate.text = it }
        viewModel.responseDate.observe(viewLifecycleOwner) { responseDate.text = it }
        viewModel.ratingHelpfulQueryText.observe(viewLifecycleOwner) { helpfulQuery.setText(it) }
        viewModel.relation.observe(viewLifecycleOwner) { relation ->
            yes.isSelected = relation == UserRelationToReviewEntity.UpVote
            no.isSelected = relation == UserRelationToReviewEntity.DownVote
        }
        viewModel.failure.observe(viewLifecycleOwner) { failure ->
            ReviewDetailsDialogOnCreateViewClosure2x2(failure)
            // failure.message is a string resource id.
            error.setText(failure.message)
            error.visibility = View.VISIBLE
        }
        yes.setOnClickListener {
            // The previous error is hidden before each vote, so only a new failure shows it again.
            error.visibility = View.GONE
            viewModel.reviewUp()
        }
        no.setOnClickListener {
            error.visibility = View.GONE
            viewModel.reviewDown()
        }
        view.findViewById<View>(R.id.review_close).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val ARG_REVIEW_ID = "reviewId"
        /**
         * Number of stars in a full rating line.
         */
        private const val MAX_RATING = 5

        /**
         * Use this to create the dialog, because onCreate reads the review id from these
         * arguments.
         */
        fun newInstance(reviewId: Long) = ReviewDetailsDialog().apply {
            arguments = bundleOf(ARG_REVIEW_ID to reviewId)
        }
    }
}
