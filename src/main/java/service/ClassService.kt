package service

import request.BookClassRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The club's API for a member's class bookings. */
interface ClassService {
    @POST("sites/{siteId}/users/{userId}/visits/{visitId}/cancel")
    suspend fun cancelClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Path("visitId") visitId: String)

    @POST("sites/{siteId}/users/{userId}/waitlist/{visitId}/cancel")
    suspend fun cancelWaitlistClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Path("visitId") visitId: String)

    @POST("sites/{siteId}/users/{userId}/classes")
    suspend fun bookClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Body request: BookClassRequest)

    @POST("sites/{siteId}/users/{userId}/waitlist")
    suspend fun bookWaitlistClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Body request: BookClassRequest)
}
