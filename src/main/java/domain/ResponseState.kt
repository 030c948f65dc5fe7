package domain

/** Whether the club has answered a review yet. */
sealed class ResponseState {
    object Pending : ResponseState()
    data class Responded(val response: ReviewResponse) : ResponseState()
}
