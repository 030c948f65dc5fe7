package domain

import java.util.Date

/** The club's answer to a review. */
data class ReviewResponse(
    val text: String,
    val date: Date,
)
