package domain

import com.weldaza.fma.core.domain.ReviewTypeEntity
import java.util.Date

/** A member's rating and review of one visit, the club's [response] to it and its helpful votes. */
data class Review(
    val id: Long,
    val rating: Int,
    val type: ReviewTypeEntity,
    val text: String,
    val response: ResponseState,
    val date: Date,
    val upVotes: Int,
    val downVotes: Int,
    val location: Location,
    val staff: UserSummary,
    val rater: ConnectUserProfile,
    val visitId: Long,
    val visitName: String,
)
