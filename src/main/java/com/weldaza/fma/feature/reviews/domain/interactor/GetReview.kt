/*
 * Fetches one review by id through ReviewsService.getRating and maps the response to a domain
 * Review.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import domain.Interactor
import domain.Review
import mapper.ReviewMapper
import params.ReviewIdParam
import service.ReviewsService

class GetReview(
    private val reviewsService: ReviewsService
) : Interactor<ReviewIdParam, Review> {
    override suspend fun invoke(param: ReviewIdParam?): Review {
        require(param != null) {
            "Missing param"
        }
        return reviewsService.getRating(param.reviewId)
            .let {
                // A null mapping result throws IllegalArgumentException with the same message as a
                // null param, so callers cannot tell the two apart.
                ReviewMapper.map(it) ?: throw IllegalArgumentException("Missing param")
            }
    }
}
