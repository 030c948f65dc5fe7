package com.weldaza.fma.feature.reviews.presentation

import dateformat.DateFormatter
import domain.Review
import domain.ResponseState

/// <summary>
/// Function to format the date string for a response.
/// The input is the review object containing the response date.
/// The output is the formatted date string.
/// </summary>
object ReviewDetailsViewModelResponseDateClosure : (Review) -> String {
  override fun invoke(review: Review): String {
    val responseState = review.response as? ResponseState.Responded
    return responseState?.response?.date?.let {
      DateFormatter.format(date = it)
    } ?: ""
  }
}
