package service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The club's reviews API: members rate their visits and vote on reviews. */
interface ReviewsService {
    @GET("reviews/{reviewId}")
    suspend fun getRating(@Path("reviewId") reviewId: Long): ReviewDto

    @POST("reviews")
    suspend fun postRating(@Body request: RatingRequest): ReviewDto

    @GET("reviews/{reviewId}/relation")
    suspend fun getUserRelation(@Path("reviewId") reviewId: Long): UserRelationDto

    @POST("reviews/{reviewId}/upvote")
    suspend fun voteUp(@Path("reviewId") reviewId: Long)

    @POST("reviews/{reviewId}/downvote")
    suspend fun voteDown(@Path("reviewId") reviewId: Long)
}

/** A rating to save: a new one for the visit, or the member's review [id] changed. */
data class RatingRequest(
    val id: Long?,
    val visitType: String,
    val visitId: Long,
    val visitName: String,
    val locationId: Int,
    val staffId: Long?,
    val rating: Int,
    val text: String,
)

data class ReviewDto(
    val id: Long?,
    val rating: Int,
    val type: String?,
    val text: String?,
    val date: Long,
    val response: ReviewResponseDto?,
    val upVotes: Int,
    val downVotes: Int,
    val location: LocationDto?,
    val staff: StaffDto?,
    val rater: RaterDto?,
    val visitId: Long,
    val visitName: String?,
)

data class ReviewResponseDto(val text: String?, val date: Long)

data class LocationDto(val id: Int, val siteId: Int, val name: String?, val address: String?, val phone: String?)

data class StaffDto(val id: Long, val firstName: String?, val lastName: String?, val imageUrl: String?)

data class RaterDto(
    val id: Long,
    val identityUserId: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val imageUrl: String?,
)

/** The member's vote on a review: UP, DOWN or NONE. */
data class UserRelationDto(val relation: String?)
