package com.weldaza.fma.feature.reviews.presentation

import androidx.annotation.StringRes
import com.weldaza.centralymca.R

/** What went wrong in the review dialog: the [error] behind it and the [message] the member sees. */
sealed class ReviewDetailsFailure(val error: Throwable, @StringRes val message: Int) {
    class UpVoteFailure(error: Throwable) : ReviewDetailsFailure(error, R.string.review_vote_failed)
    class DownVoteFailure(error: Throwable) : ReviewDetailsFailure(error, R.string.review_vote_failed)
    class UserRelationFailure(error: Throwable) : ReviewDetailsFailure(error, R.string.review_relation_failed)
    class GetReviewFailure(error: Throwable) : ReviewDetailsFailure(error, R.string.review_load_failed)
}
