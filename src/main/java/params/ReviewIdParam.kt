/*
 * Wraps the id of the review a request acts on.
 */
package params

data class ReviewIdParam(val reviewId: Long)
