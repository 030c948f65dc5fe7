// Part of the API server stand-in: members' reviews of their visits, the club's responses and the
// helpful / not helpful votes on them. Seeded from seed.json's "reviews" and "memberPhotos".
package host

import com.google.gson.Gson
import java.time.Duration
import java.time.Instant
import java.util.WeakHashMap

/** The club's reviews, each written by a member; a member has one review per visit and one vote per review. */
class ReviewBook(val reviews: MutableList<Review>, val memberPhotos: Map<Long, String>) {

    class Review(
        val id: Long, val memberId: Long, val visitType: String, val visitId: Long, val visitName: String,
        val locationId: Int, val staffId: Long?, var rating: Int, var text: String, var date: Instant,
        val responseText: String?, val responseDate: Instant?,
    ) {
        /** Member id to the member's vote: true is helpful. */
        val votes = mutableMapOf<Long, Boolean>()
        val upVotes get() = votes.values.count { it }
        val downVotes get() = votes.values.count { !it }
    }

    fun find(id: Long): Review = reviews.firstOrNull { it.id == id } ?: throw ApiError(404, "no review $id")

    private class Seed(val reviews: List<SeedReview>?, val memberPhotos: Map<String, String>?)

    private class SeedReview(
        val id: Long, val memberId: Long, val visitType: String, val visitId: Long, val visitName: String,
        val locationId: Int, val staffId: Long?, val rating: Int, val text: String, val daysAgo: Long,
        val response: SeedResponse?, val helpful: List<Long>?, val notHelpful: List<Long>?,
    )

    private class SeedResponse(val text: String, val daysAgo: Long)

    companion object {
        fun seeded(now: Instant = Instant.now()): ReviewBook {
            val text = ReviewBook::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val seed = Gson().fromJson(text, Seed::class.java)
            val reviews = seed.reviews.orEmpty().map { r ->
                Review(r.id, r.memberId, r.visitType, r.visitId, r.visitName, r.locationId, r.staffId, r.rating, r.text,
                    now.minus(Duration.ofDays(r.daysAgo)), r.response?.text, r.response?.let { now.minus(Duration.ofDays(it.daysAgo)) })
                    .apply {
                        r.helpful.orEmpty().forEach { votes[it] = true }
                        r.notHelpful.orEmpty().forEach { votes[it] = false }
                    }
            }
            val photos = seed.memberPhotos.orEmpty().mapKeys { it.key.toLong() }
            return ReviewBook(reviews.toMutableList(), photos)
        }
    }
}

private val reviewBooks = WeakHashMap<Club, ReviewBook>()

/** The reviews of this club. */
val Club.reviews: ReviewBook get() = synchronized(reviewBooks) { reviewBooks.getOrPut(this) { ReviewBook.seeded() } }

private class RatingBody(
    val id: Long?, val visitType: String?, val visitId: Long?, val visitName: String?, val locationId: Int?,
    val staffId: Long?, val rating: Int?, val text: String?,
)

fun ApiServer.reviewsRoutes() {
    val gson = Gson()

    fun json(review: ReviewBook.Review): Map<String, Any?> {
        val rater = (listOf(club.member) + club.member.family.orEmpty()).firstOrNull { it.id == review.memberId }
        val location = club.locations.firstOrNull { it.id == review.locationId }
        val staff = club.staff.firstOrNull { it.id == review.staffId }
        return mapOf(
            "id" to review.id,
            "rating" to review.rating,
            "type" to review.visitType,
            "text" to review.text,
            "date" to review.date.toEpochMilli(),
            "response" to review.responseText?.let { mapOf("text" to it, "date" to review.responseDate!!.toEpochMilli()) },
            "upVotes" to review.upVotes,
            "downVotes" to review.downVotes,
            "location" to location?.let {
                mapOf("id" to it.id, "siteId" to it.siteId, "name" to it.name, "address" to it.address, "phone" to it.phone)
            },
            "staff" to staff?.let {
                mapOf("id" to it.id, "firstName" to it.firstName, "lastName" to it.lastName, "imageUrl" to it.imageUrl)
            },
            "rater" to rater?.let {
                mapOf(
                    "id" to it.id, "identityUserId" to it.identityUserId, "firstName" to it.firstName,
                    "lastName" to it.lastName, "email" to it.email, "phone" to it.phone,
                    "imageUrl" to club.reviews.memberPhotos[it.id].orEmpty(),
                )
            },
            "visitId" to review.visitId,
            "visitName" to review.visitName,
        )
    }

    // Saves the signed-in member's rating: changes their review [id], or their review of the visit, or adds one.
    route("POST", "/reviews") { call ->
        val member = club.memberFor(call.token)
        val body = gson.fromJson(call.body, RatingBody::class.java)
        val rating = body.rating ?: 0
        if (rating !in 1..5) throw ApiError(400, "a rating is 1 to 5 stars")
        val book = club.reviews
        val existing = if (body.id != null) {
            book.find(body.id).also { if (it.memberId != member.id) throw ApiError(403, "not your review") }
        } else {
            book.reviews.firstOrNull {
                it.memberId == member.id && it.visitType == body.visitType && it.visitId == body.visitId
            }
        }
        val review = existing ?: ReviewBook.Review(
            id = (book.reviews.maxOfOrNull { it.id } ?: 500L) + 1,
            memberId = member.id,
            visitType = body.visitType ?: throw ApiError(400, "no visit type"),
            visitId = body.visitId ?: throw ApiError(400, "no visit"),
            visitName = body.visitName.orEmpty(),
            locationId = body.locationId ?: 0,
            staffId = body.staffId,
            rating = rating,
            text = "",
            date = Instant.now(),
            responseText = null,
            responseDate = null,
        ).also { book.reviews += it }
        review.rating = rating
        review.text = body.text.orEmpty()
        review.date = Instant.now()
        json(review)
    }

    route("GET", "/reviews/(\\d+)") { call -> json(club.reviews.find(call.groups[0].toLong())) }

    // The signed-in member's vote on a review.
    route("GET", "/reviews/(\\d+)/relation") { call ->
        val member = club.memberFor(call.token)
        val vote = club.reviews.find(call.groups[0].toLong()).votes[member.id]
        mapOf("relation" to when (vote) { true -> "UP"; false -> "DOWN"; null -> "NONE" })
    }

    // One vote per member: voting again replaces the member's vote.
    fun vote(call: ApiServer.Call, helpful: Boolean): Map<String, Int> {
        val member = club.memberFor(call.token)
        val review = club.reviews.find(call.groups[0].toLong())
        review.votes[member.id] = helpful
        return mapOf("upVotes" to review.upVotes, "downVotes" to review.downVotes)
    }
    route("POST", "/reviews/(\\d+)/upvote") { call -> vote(call, true) }
    route("POST", "/reviews/(\\d+)/downvote") { call -> vote(call, false) }
}
