/*
 * Loads the user's relation to a review by sending the request's reviewId to ReviewsService and
 * mapping the response to a UserRelationToReviewEntity.
 */
package com.weldaza.fma.feature.reviews.domain.interactor

import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import domain.Interactor
import mapper.UserRelationMapper
import params.ReviewRelationRequest
import service.ReviewsService

class GetUserRelationToReview(
    private val reviewsService: ReviewsService
) : Interactor<ReviewRelationRequest, UserRelationToReviewEntity> {
    override suspend fun invoke(param: ReviewRelationRequest?): UserRelationToReviewEntity {
        // A null request fails here with IllegalArgumentException, before any service call is
        // made.
        require(param != null) {
            "Missing param"
        }
        return reviewsService.getUserRelation(param.reviewId)
            .let {
                // A null result from UserRelationMapper is thrown as IllegalArgumentException, so
                // a null entity is never returned.
                UserRelationMapper.map(it) ?: throw IllegalArgumentException("Missing param")
            }
    }
}
