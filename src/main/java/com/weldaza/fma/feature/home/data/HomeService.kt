package com.weldaza.fma.feature.home.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The club's API for a member's home: their visits, confirming attendance, livestreams and promos. */
interface HomeService {
    /** The member's booked and waitlisted visits that have not ended, soonest first. */
    @GET("members/{userId}/visits")
    suspend fun upcomingVisits(@Path("userId") userId: String): List<VisitResponse>

    /** The member's last completed visit, if any (a list of at most one). */
    @GET("members/{userId}/visits/last")
    suspend fun lastVisit(@Path("userId") userId: String): List<VisitResponse>

    /** The member's completed visits, newest first, each with the member's review of its class if any. */
    @GET("members/{userId}/visits/past")
    suspend fun pastVisits(@Path("userId") userId: String): List<VisitResponse>

    @POST("members/{userId}/visits/{visitId}/confirm")
    suspend fun confirm(@Path("userId") userId: String, @Path("visitId") visitId: Long): VisitResponse

    @GET("members/{userId}/visits/{visitId}/livestream")
    suspend fun livestream(@Path("userId") userId: String, @Path("visitId") visitId: Long): LivestreamResponse

    @GET("locations/{locationId}/promos")
    suspend fun promos(@Path("locationId") locationId: Long): List<PromoResponse>
}

/** A visit as the API answers it; the review and metrics fields come with the last visit only. */
class VisitResponse(
    val id: Long,
    val scheduleId: Long,
    val name: String,
    val start: String,
    val durationMinutes: Int,
    val locationId: Int,
    val locationName: String,
    val staffId: Long,
    val staffFirstName: String,
    val staffLastName: String,
    val staffImageUrl: String?,
    val status: String,
    val waitlistPosition: Int?,
    val cancellationPolicy: String,
    val confirmed: Boolean,
    val livestream: Boolean,
    val reviewId: Long?,
    val rating: Int?,
    val review: String?,
    val locationPhone: String?,
    val livestreamUrl: String?,
)

/** A livestream's state: READY (with its [url]), TOO_EARLY or ENDED. */
class LivestreamResponse(val state: String, val url: String?)

class PromoResponse(val id: Long, val title: String, val imageUrl: String, val url: String)
