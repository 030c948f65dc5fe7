/*
 * Wraps a relation lookup for one review as a suspend function that the view model can run later.
 */
package com.weldaza.fma.feature.reviews.presentation

import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import domain.Review
import params.ReviewRelationRequest

class ReviewDetailsViewModelFetchRelationToReviewRelationResultClosure1x1(
  private val model: ReviewDetailsViewModel,
  private val rating: Review,
) : suspend () -> UserRelationToReviewEntity
{
   override suspend fun invoke(): UserRelationToReviewEntity
  {
     // The review is fixed at construction, so every call asks about the same id whatever the view
     // model later holds.
     return model.relationInteractor.invoke(
        ReviewRelationRequest(
           reviewId = rating.id
        )
     )

  }
}
