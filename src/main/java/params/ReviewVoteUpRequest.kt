/*
 * Names the review the member votes up in this request.
 */
package params

data class ReviewVoteUpRequest(val reviewId: Long)
