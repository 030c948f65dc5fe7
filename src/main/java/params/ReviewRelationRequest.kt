/*
 * Names the review whose relation to the member is requested.
 */
package params

data class ReviewRelationRequest(val reviewId: Long)
