/*
 * Retrofit definitions for the class endpoints. Each call suspends, and Retrofit throws an
 * HttpException for a non-success status.
 */
package service

import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.book.data.EnrollmentResponse
import m2.ClassDetailResponse
import okhttp3.ResponseBody
import request.BookClassRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The club's class API: the schedule (XML), enrollments, a class's detail, and a member's bookings. */
interface ClassService {
    /**
     * Cancelling a booked class and leaving a waitlist use the same path shape, and both take the
     * visit id.
     */
    @POST("sites/{siteId}/users/{userId}/visits/{visitId}/cancel")
    suspend fun cancelClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Path("visitId") visitId: String)

    @POST("sites/{siteId}/users/{userId}/waitlist/{visitId}/cancel")
    suspend fun cancelWaitlistClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Path("visitId") visitId: String)

    /**
     * Booking and joining a waitlist send the same BookClassRequest body.
     */
    @POST("sites/{siteId}/users/{userId}/classes")
    suspend fun bookClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Body request: BookClassRequest)

    @POST("sites/{siteId}/users/{userId}/waitlist")
    suspend fun bookWaitlistClass(@Path("siteId") siteId: String, @Path("userId") userId: String, @Body request: BookClassRequest)

    /**
     * Returns the raw body for the caller to parse. A null userId leaves the parameter out, since
     * Retrofit skips null query values.
     */
    @GET("book/locations/{locationId}/classes")
    suspend fun getClasses(
        @Path("locationId") locationId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("userId") userId: String?,
    ): ResponseBody

    @GET("book/locations/{locationId}/settings")
    suspend fun getGymSettings(@Path("locationId") locationId: Long): GymSettings

    @GET("book/locations/{locationId}/enrollments")
    suspend fun getEnrollments(@Path("locationId") locationId: Long): List<EnrollmentResponse>

    /**
     * Takes numeric site and class ids, unlike the string ids of the booking calls; userId is
     * optional, as in getClasses.
     */
    @GET("book/sites/{siteId}/classes/{classId}")
    suspend fun getClassDetail(
        @Path("siteId") siteId: Long,
        @Path("classId") classId: Long,
        @Query("userId") userId: String?,
    ): ClassDetailResponse
}
