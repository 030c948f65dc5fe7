package com.weldaza.fma.feature.reviews.presentation

import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import reviewdomain.Review
import reviewrequest.ReviewRelationRequest

class ReviewDetailsViewModelFetchRelationToReviewRelationResultClosure1x1(
  private val model: ReviewDetailsViewModel,
  private val rating: Review,
) : suspend () -> UserRelationToReviewEntity
{
   override suspend fun invoke(): UserRelationToReviewEntity
  {
     return model.relationInteractor.execute(
        ReviewRelationRequest(
           reviewId = rating.id
        )
     )

  }
}
