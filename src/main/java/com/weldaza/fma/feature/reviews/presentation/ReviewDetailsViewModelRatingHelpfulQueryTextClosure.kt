package com.weldaza.fma.feature.reviews.presentation

import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.UserRelationToReviewEntity

/// <summary>
/// Function to determine the text for the rating helpful query based on the user relation to the review.
/// If the user has either upvoted or downvoted the review, it returns the string resource ID for the "feedback_thanks" message.
/// Otherwise, it returns the string resource ID for the "rating_helpful_query" message.
/// </summary>
object ReviewDetailsViewModelRatingHelpfulQueryTextClosure : (UserRelationToReviewEntity) -> Int {
  override fun invoke(relation: UserRelationToReviewEntity): Int {
    return when (relation)
    {
      UserRelationToReviewEntity.DownVote, UserRelationToReviewEntity.UpVote -> R.string.feedback_thanks
      else -> R.string.rating_helpful_query
    }
  }
}
