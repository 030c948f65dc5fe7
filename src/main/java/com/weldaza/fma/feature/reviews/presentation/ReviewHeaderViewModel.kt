package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import domain.Review

/** The review dialog's header: the rater's image and the name of the visit reviewed. */
class ReviewHeaderViewModel(review: LiveData<Review>) {
    val raterImageUrl: LiveData<String> = review.map(ReviewHeaderViewModelRaterImageUrlClosure)
    val visitName: LiveData<String> = review.map(ReviewHeaderViewModelVisitNameClosure)
}
