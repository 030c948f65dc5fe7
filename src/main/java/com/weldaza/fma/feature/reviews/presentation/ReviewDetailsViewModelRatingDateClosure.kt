package com.weldaza.fma.feature.reviews.presentation

import dateformat.DateFormatter
import domain.Review

/// <summary>
/// Function to format the date string for a rating.
/// The input is the review object containing the date.
/// The output is the formatted date string.
/// </summary>
object ReviewDetailsViewModelRatingDateClosure : (Review) -> String {
  override fun invoke(review: Review): String {
    return DateFormatter.format(date = review.date)
  }
}
