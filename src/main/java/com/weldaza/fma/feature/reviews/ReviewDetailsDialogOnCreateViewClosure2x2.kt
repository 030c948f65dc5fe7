/*
 * Logs failures from the review details screen as an object that can be passed wherever a
 * (ReviewDetailsFailure) -> Unit callback is expected. invoke hands each failure to
 * reportNetworkError, which writes an error log with the failure's cause and a message for its
 * kind.
 */
package com.weldaza.fma.feature.reviews

import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsFailure
import logging.AppLogger

object ReviewDetailsDialogOnCreateViewClosure2x2 : (ReviewDetailsFailure) -> Unit {
    private fun reportNetworkError(failure: ReviewDetailsFailure?) {
        // The up-vote, down-vote, user-relation and get-review failures each log their error with
        // their own message. Any other subtype goes to the else branch and is ignored without
        // logging.
        when (failure) {
            is ReviewDetailsFailure.UpVoteFailure -> AppLogger.error(
                failure.error,
                "Network error upVoting review"
            )
            is ReviewDetailsFailure.DownVoteFailure -> AppLogger.error(
                failure.error,
                "Network error downVoting review"
            )
            is ReviewDetailsFailure.UserRelationFailure -> AppLogger.error(
                failure.error,
                "Network error getting user relation to review"
            )
            is ReviewDetailsFailure.GetReviewFailure -> AppLogger.error(
                failure.error,
                "Network error getting review"
            )
            else -> Unit
        }
    }

    override fun invoke(failure: ReviewDetailsFailure) = reportNetworkError(failure)
}
