/*
 * Holds a review's state for ReviewDetailsDialog. loadReview fetches the review and, only on
 * success, fetches the member's relation to it in the same coroutine; reviewUp and reviewDown
 * change that relation. The dates, the header fields and the helpful-query text are derived from
 * reviewState and relation through LiveData.map, so they update whenever either is set. Each
 * failing call posts its own ReviewDetailsFailure to failure.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.reviews.domain.interactor.GetReview
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import domain.Review
import kotlinx.coroutines.launch
import params.ReviewIdParam

/** One review as the review dialog shows it, the member's vote on it, and voting it helpful or not. */
class ReviewDetailsViewModel(
    private val getReview: GetReview,
    val relationInteractor: GetUserRelationToReview,
    val reviewUpInteractor: ReviewVoteUp,
    val reviewDownInteractor: ReviewVoteDown,
) : ViewModel() {
    /**
     * Set only by loadReview and empty until a load succeeds, which the dialog checks to skip a
     * second load.
     */
    val reviewState = MutableLiveData<Review>()
    val headerViewModel = ReviewHeaderViewModel(reviewState)
    val ratingDate: LiveData<String> = reviewState.map(ReviewDetailsViewModelRatingDateClosure)
    val responseDate: LiveData<String> = reviewState.map(ReviewDetailsViewModelResponseDateClosure)
    val relation = MutableLiveData<UserRelationToReviewEntity>()
    /**
     * Holds a string resource id chosen from the current relation.
     */
    val ratingHelpfulQueryText: LiveData<Int> = relation.map(ReviewDetailsViewModelRatingHelpfulQueryTextClosure)
    val failure = SingleLiveEvent<ReviewDetailsFailure>()

    fun loadReview(reviewId: Long) {
        viewModelScope.launch {
            // SuspendComposeResult turns the call into Result.Success or Result.Failure, which is
            // matched below.
            when (val reviewResult = SuspendComposeResult { getReview(ReviewIdParam(reviewId)) }) {
                is Result.Success -> {
                    reviewState.value = reviewResult.value
                    // The relation is fetched only after the review is set, and never when loading
                    // fails.
                    fetchRelationToReview(reviewResult.value)
                }
                is Result.Failure -> failure.setValue(ReviewDetailsFailure.GetReviewFailure(reviewResult.error))
            }
        }
    }

    private suspend fun fetchRelationToReview(rating: Review) {
        val relationResult = SuspendComposeResult(
            ReviewDetailsViewModelFetchRelationToReviewRelationResultClosure1x1(this, rating)
        )
        // A relation failure leaves the review shown and the relation unset.
        when (relationResult) {
            is Result.Success -> relation.value = relationResult.value
            is Result.Failure -> failure.setValue(ReviewDetailsFailure.UserRelationFailure(relationResult.error))
        }
    }

    fun reviewUp() {
        viewModelScope.launch {
            // Sets UpVote only when the successful result carries a non-null value; a null value
            // leaves the relation as it was.
            when (val reviewResult = SuspendComposeResult(ReviewDetailsViewModelReviewUpReviewResultClosure1x1(this@ReviewDetailsViewModel))) {
                is Result.Success -> if (reviewResult.value != null) relation.value = UserRelationToReviewEntity.UpVote
                is Result.Failure -> failure.setValue(ReviewDetailsFailure.UpVoteFailure(reviewResult.error))
            }
        }
    }

    fun reviewDown() {
        viewModelScope.launch {
            // Any successful result sets DownVote.
            when (val reviewResult = SuspendComposeResult(ReviewDetailsViewModelReviewDownReviewResultClosure1x1(this@ReviewDetailsViewModel))) {
                is Result.Success -> relation.value = UserRelationToReviewEntity.DownVote
                is Result.Failure -> failure.setValue(ReviewDetailsFailure.DownVoteFailure(reviewResult.error))
            }
        }
    }
}
