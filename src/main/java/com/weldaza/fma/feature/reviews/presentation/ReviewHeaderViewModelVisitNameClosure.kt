package com.weldaza.fma.feature.reviews.presentation

import domain.Review

/// <summary>
/// Function to retrieve the name of a visit from a review.
/// The input is the review object containing the visit information.
/// The output is the name of the visit.
/// </summary>
object ReviewHeaderViewModelVisitNameClosure : (Review) -> String {
  override fun invoke(review: Review): String {
    return review.visitName
  }
}
