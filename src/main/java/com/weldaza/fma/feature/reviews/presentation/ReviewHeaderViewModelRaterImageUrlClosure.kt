package com.weldaza.fma.feature.reviews.presentation

import domain.Review

/// <summary>
/// Function to retrieve the profile image URL for a rater.
/// The input is the review object containing the rater information.
/// The output is the URL string for the rater's profile image.
/// </summary>
object ReviewHeaderViewModelRaterImageUrlClosure : (Review) -> String {
  override fun invoke(review: Review): String {
    return review.rater.imageUrl
  }
}
