/*
 * Sends an up-vote for the request's reviewId through ReviewsService. A null request throws
 * IllegalArgumentException from require, and no vote is sent.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import domain.Interactor
import params.ReviewVoteUpRequest
import service.ReviewsService

class ReviewVoteUp(
    private val reviewsService: ReviewsService
) : Interactor<ReviewVoteUpRequest, Unit> {
    override suspend fun invoke(param: ReviewVoteUpRequest?) {
        require(param != null) {
            "Missing param"
        }
        reviewsService.voteUp(param.reviewId)
    }
}
