/*
 * Sends a down-vote, as a suspend function, for whichever review the view model holds.
 */
package com.weldaza.fma.feature.reviews.presentation

import params.ReviewVoteDownRequest

class ReviewDetailsViewModelReviewDownReviewResultClosure1x1(
  private val model: ReviewDetailsViewModel,
) : suspend () -> Unit
{
   override suspend fun invoke()
  {
     // State is read at call time; with no review loaded it throws IllegalArgumentException
     // instead of voting.
     model.reviewState.value?.let {
        model.reviewDownInteractor.invoke(
           ReviewVoteDownRequest(reviewId = it.id)
        )
     } ?: throw IllegalArgumentException()
  }
}
