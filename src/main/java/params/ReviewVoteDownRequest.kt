/*
 * Names the review the member votes down in this request.
 */
package params

data class ReviewVoteDownRequest(val reviewId: Long)
