/*
 * Sends a down-vote for the request's reviewId through ReviewsService. A null request fails
 * require with IllegalArgumentException before the service is called.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import domain.Interactor
import params.ReviewVoteDownRequest
import service.ReviewsService

class ReviewVoteDown(
    private val reviewsService: ReviewsService
) : Interactor<ReviewVoteDownRequest, Unit> {
    override suspend fun invoke(param: ReviewVoteDownRequest?) {
        require(param != null) {
            "Missing param"
        }
        reviewsService.voteDown(param.reviewId)
    }
}
