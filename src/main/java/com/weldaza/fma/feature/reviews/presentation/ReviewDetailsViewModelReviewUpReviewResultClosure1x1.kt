/*
 * Sends an up-vote, as a suspend function, for the review held in the view model's state.
 */
package com.weldaza.fma.feature.reviews.presentation

import params.ReviewVoteUpRequest

class ReviewDetailsViewModelReviewUpReviewResultClosure1x1(
  private val model: ReviewDetailsViewModel,
) : suspend () -> Unit?
{
   // Yields null when no review is loaded yet
   override suspend fun invoke(): Unit?
  {
     // State is read when invoked, not when built, so the vote targets the review loaded at that
     // moment.
     return model.reviewState.value?.let {
        model.reviewUpInteractor.invoke(
           ReviewVoteUpRequest(reviewId = it.id)
        )
     }

  }
}
