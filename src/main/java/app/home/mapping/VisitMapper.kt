/*
 * Converts domain visit records into the LastVisitEntity and ClassSummary presentation models. The
 * helpers at the top turn a VisitTime into separate date and time strings, both empty when the
 * time is Tbd. The record mappers pass those strings alongside a combined label that joins date
 * and time with a middle dot. Class and enrollment records take their status from the session's
 * spot reservation through toClassStatus, while appointments always get ClassStatus.Unknown. No
 * state is shared between calls; the text depends on the default locale and on the Application
 * string resources.
 */
package app.home.mapping

import com.weldaza.centralymca.R
import com.weldaza.fma.Application
import com.weldaza.fma.feature.home.presentation.ClassSummary
import com.weldaza.fma.feature.home.presentation.ClassStatus
import com.weldaza.fma.feature.home.presentation.LastVisitEntity
import com.weldaza.fma.feature.home.presentation.VisitType
import com.mindbodyonline.domain.ProgramType
import datetime.DateFormats
import datetime.DateTimeFormatUtils
import datetime.TimeZoneFormatter
import domain.ClassType
import domain.VisitRecord
import domain.VisitTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

// region VISIT TIME
fun VisitTime.toDateText(): String = when (this) {
    is VisitTime.Tbd -> ""
    is VisitTime.Scheduled -> dateTime.formatDate()
}

/**
 * Uses the MEDIUM localized date style, so wording and field order follow the locale instead of a
 * fixed pattern.
 */
fun ZonedDateTime.formatDate(): String =
    format(
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    )

/**
 * Mirrors toDateText: a Tbd time has no clock time, so the result is an empty string that callers
 * must accept.
 */
fun VisitTime.toTimeText(): String = when (this) {
    is VisitTime.Tbd -> ""
    is VisitTime.Scheduled -> dateTime.formatTime()
}

fun ZonedDateTime.formatTime(): String {
    // SHORT style gives only hours and minutes, for example 9:30 AM in a US English locale, with
    // no seconds.
    val formattedTime = format(
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    )
    // The abbreviation is looked up from the local date-time and the zone id; a null result
    // becomes an empty string.
    val timezone = TimeZoneFormatter.zoneAbbreviation(
        toLocalDateTime(),
        zone?.id
    ) ?: ""
    // Joins the two parts with one space, so 9:30 AM and EST give 9:30 AM EST.
    return "$formattedTime $timezone"
}
// endregion

// region VISIT RECORD

fun VisitRecord.Appointment.toAppointmentVisit() =
    LastVisitEntity(
        id,
        VisitType.APPOINTMENT,
        appointment.location.id,
        appointment.itemId,
        appointment.provider.extractName(),
        appointment.name,
        when (val visitTime = appointment.time) {
            is VisitTime.Tbd ->
                "${
                    DateTimeFormatUtils.formatLocalDate(
                        visitTime.date,
                        DateFormats.displayDateFormat()
                    )
                } \u00B7 ${Application.getInstance().getString(R.string.enrollment_time_tbd)}"

            is VisitTime.Scheduled ->
                "${
                    DateTimeFormatUtils.formatZonedDate(
                        visitTime.dateTime,
                        DateFormats.displayDateFormat()
                    )
                } \u00B7 ${DateTimeFormatUtils.formatTimeOfDay(visitTime.dateTime)}"
        },
        review?.id,
        review?.rating,
        review?.text,
        ClassStatus.Unknown,
        appointment.duration,
        appointment.time.toDateText(),
        appointment.time.toTimeText()
    )

/**
 * Same shape as toAppointmentVisit, but the type is CLASS, the fields come from session, and the
 * status follows the spot reservation. A Tbd time shows its date followed by the localized TBD
 * text.
 */
fun VisitRecord.ClassVisit.toClassVisit() =
    LastVisitEntity(
        id,
        VisitType.CLASS,
        session.location.id,
        session.itemId,
        session.provider.extractName(),
        session.name,
        when (val visitTime = session.time) {
            is VisitTime.Tbd ->
                "${
                    DateTimeFormatUtils.formatLocalDate(
                        visitTime.date,
                        DateFormats.displayDateFormat()
                    )
                } \u00B7 ${Application.getInstance().getString(R.string.enrollment_time_tbd)}"

            is VisitTime.Scheduled ->
                "${
                    DateTimeFormatUtils.formatZonedDate(
                        visitTime.dateTime,
                        DateFormats.displayDateFormat()
                    )
                } \u00B7 ${DateTimeFormatUtils.formatTimeOfDay(visitTime.dateTime)}"
        },
        review?.id,
        review?.rating,
        review?.text,
        session.spotReservation.toClassStatus(),
        session.duration,
        session.time.toDateText(),
        session.time.toTimeText()
    )

// region SUMMARY
fun VisitRecord.AppointmentSummary.toAppointmentSummary() =
    ClassSummary(
        id,
        VisitType.APPOINTMENT,
        appointment.itemId,
        ClassType.Default,
        appointment.name,
        appointment.time,
        appointment.location.id,
        appointment.provider.extractName(),
        bookingState.toBookingStatus(),
        cancellationPolicy.toCancellationState(),
        ClassStatus.Unknown
    )

/**
 * A program type of ENROLLMENT gives an ENROLLMENT visit and any other type gives CLASS. The
 * status comes from enrollmentState, not a booking state.
 */
fun VisitRecord.EnrollmentSummary.toEnrollmentSummary() =
    ClassSummary(
        id,
        if (session.programType == ProgramType.ENROLLMENT) VisitType.ENROLLMENT else VisitType.CLASS,
        session.itemId,
        session.classType,
        session.name,
        session.time,
        session.location.id,
        session.provider.extractName(),
        enrollmentState.toEnrollmentStatus(),
        cancellationPolicy.toCancellationState(),
        session.spotReservation.toClassStatus()
    )
// endregion
// endregion
