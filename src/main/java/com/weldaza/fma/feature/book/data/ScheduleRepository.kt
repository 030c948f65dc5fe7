/*
 * Loads schedule data through ClassService. Every call goes through call, which turns HTTP errors
 * into the app's mapped exceptions. Classes arrive as XML, are parsed, checked for an API-level
 * failure, sorted and converted into ClassTypeObject rows. Enrollments arrive as
 * EnrollmentResponse objects and are converted into ClassSchedule. toClassTypeObject picks each
 * row's booking status.
 */
package com.weldaza.fma.feature.book.data

import android.util.Xml
import com.google.gson.Gson
import com.mindbodyonline.domain.BookabilityStatus
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.GetClassesResponse
import com.weldaza.fma.server.api.xml.parsers.GetClassesResponseParser
import errors.ErrorMapper
import m2.ClassDetailResponse
import retrofit2.HttpException
import service.ClassService
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime

/** The selected location's schedule: its classes (from the XML API) and enrollments, and a class's detail. */
class ScheduleRepository(
    private val classService: ClassService,
    private val gson: Gson,
) {
    /** The classes from [from] to [to] by start, with the booking status of [userId] (the signed-in member if null). */
    suspend fun getClasses(locationId: Long, from: LocalDate, to: LocalDate, userId: String?): List<ClassTypeObject> {
        // An HTTP error here surfaces as ErrorMapper's exception, not HttpException.
        val body = call { classService.getClasses(locationId, from.toString(), to.toString(), userId) }
        // use closes the reader even if parsing throws. nextTag moves the parser onto the first
        // element before parse reads it.
        val response = body.charStream().use { reader ->
            GetClassesResponseParser().parse(Xml.newPullParser().apply { setInput(reader); nextTag() })
        }
        // A response that arrives but reports failure is thrown as ApplicationException with the
        // API's message.
        if (!response.isSuccess) throw ApplicationException(response.message)
        // A null class list yields an empty list.
        return response.classes.orEmpty()
            .sortedWith(GetClassesResponse.getClassDataComparatorByDate())
            .map { it.toClassTypeObject() }
    }

    suspend fun getEnrollments(locationId: Long): List<ClassSchedule> =
        call { classService.getEnrollments(locationId) }.map { it.toClassSchedule() }

    suspend fun getClassDetail(siteId: Long, classId: Long, userId: String?): ClassDetailResponse =
        call { classService.getClassDetail(siteId, classId, userId) }

    suspend fun getGymSettings(locationId: Long): GymSettings = call { classService.getGymSettings(locationId) }

    /**
     * Only HttpException is remapped; every other exception, including cancellation, passes
     * through unchanged.
     */
    private suspend fun <T> call(block: suspend () -> T): T =
        try {
            block()
        } catch (e: HttpException) {
            throw ErrorMapper.map(e, gson)
        }
}

/** An enrollment as the API lists it. */
class EnrollmentResponse(
    val id: Long,
    val name: String,
    val startDate: String,
    val endDate: String,
    val startTime: String?,
    val endTime: String?,
    val daysOfWeek: List<Int>,
    val staff: ClassDetailResponse.Staff?,
    val isAvailable: Boolean,
) {
    /**
     * Days map through DayOfWeek.of, where 1 is Monday and 7 is Sunday; any other number throws.
     * Dates and times must be ISO strings, and a missing start or end time stays null.
     */
    fun toClassSchedule() = ClassSchedule(
        id = id,
        name = name,
        startDate = LocalDate.parse(startDate),
        endDate = LocalDate.parse(endDate),
        startTime = startTime?.let(LocalTime::parse),
        endTime = endTime?.let(LocalTime::parse),
        daysOfWeek = daysOfWeek.map { DayOfWeek.of(it) },
        staff = staff?.let { Staff(it.id, "${it.firstName} ${it.lastName}") },
        isAvailable = isAvailable,
    )
}

/** A schedule row: the class with the member's status as a bookability status id. */
fun ClassData.toClassTypeObject(): ClassTypeObject {
    // The first matching branch wins. An enrolled member gets BOOKED even if the class is
    // cancelled. With 20 of 20 places booked, the result is WAITLISTABLE if a waitlist is open,
    // otherwise CLASS_FULL.
    val b = booking
    val status = when {
        b.isEnrolled -> BookabilityStatus.BOOKED
        b.waitlistPosition > 0 -> BookabilityStatus.WAITLISTED
        !b.isAvailable || b.isCanceled -> BookabilityStatus.UNAVAILABLE
        b.totalBooked < b.maxCapacity -> BookabilityStatus.BOOKABLE
        b.isWaitlistAvailable -> BookabilityStatus.WAITLISTABLE
        else -> BookabilityStatus.CLASS_FULL
    }
    // waitlistID carries the visit id only while the member holds a waitlist position, and 0
    // otherwise.
    return ClassTypeObject(
        id = id,
        scheduleId = b.scheduleId,
        name = classDescription.name,
        startDateTime = b.start,
        siteId = b.siteId,
        endDateTime = b.end,
        staff = b.staff,
        capacity = b.maxCapacity,
        numberRegistered = b.totalBooked,
        status = BookabilityStatus(status),
        waitlistPosition = b.waitlistPosition,
        waitlistID = if (b.waitlistPosition > 0) b.visitId else 0,
        isWaitlistable = status == BookabilityStatus.WAITLISTABLE,
        isCancelled = b.isCanceled,
        substitute = b.isSubstitute,
    )
}
