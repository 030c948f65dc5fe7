package com.weldaza.fma.feature.book.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The club's appointments API: a staff member's free start times and session lengths, booking and cancelling. */
interface AppointmentService {
    @GET("appointments/session-times")
    suspend fun getSessionTimes(
        @Query("sessionTypeId") sessionTypeId: String,
        @Query("staffId") staffId: String,
        @Query("start") start: String,
        @Query("end") end: String,
    ): List<SessionTimeDto>

    @GET("appointments/session-length")
    suspend fun getSessionLength(
        @Query("sessionTypeId") sessionTypeId: String,
        @Query("staffId") staffId: String,
    ): SessionLengthDto

    @POST("appointments")
    suspend fun book(@Body body: BookBody): BookAnswer

    @GET("appointments")
    suspend fun getAppointments(): List<VisitAppointment>

    @GET("appointments/{visitId}")
    suspend fun getAppointment(@Path("visitId") visitId: Long): VisitAppointment

    @POST("appointments/{appointmentId}/cancel")
    suspend fun cancel(@Path("appointmentId") appointmentId: Int, @Query("siteId") siteId: String)

    @GET("staff/{staffId}")
    suspend fun getStaff(@Path("staffId") staffId: Long, @Query("siteId") siteId: String): StaffDto
}

/** A free start time, e.g. 2026-12-10T09:30:00 (local time). */
data class SessionTimeDto(val dateTime: String)

data class SessionLengthDto(val minutes: Int)

data class BookBody(
    val sessionTypeId: Long,
    val staffId: Long,
    val locationId: Long,
    val start: String,
    val end: String,
    val notes: String,
)

/** Booked (with the appointment), PaymentRequired, InvalidTime or Failed (with a message). */
data class BookAnswer(val result: String, val appointment: VisitAppointment?, val message: String?)

/** A booked appointment as the API answers it (local date-times as ISO text). */
data class VisitAppointment(
    val Id: Long,
    val Notes: String?,
    val StaffId: Long,
    val SessionTypeId: Long,
    val SessionTypeName: String,
    val LocationId: Long,
    val SiteId: Long,
    val LocationName: String,
    val StartDateTime: String,
    val EndDateTime: String,
    /** CANCELLABLE, CANCELLABLE_LATE, NOT_CANCELLABLE or CANCELLED. */
    val CancelStatus: String,
)

data class StaffDto(val id: Long, val firstName: String, val lastName: String)
