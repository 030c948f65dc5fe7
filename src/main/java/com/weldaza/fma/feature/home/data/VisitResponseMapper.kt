/*
 * Turns the API's VisitResponse into the domain's visit records. toSession builds the class
 * session, and toEnrollmentSummary (upcoming visits) and toClassVisit (completed ones) each wrap
 * that session with the member's state or review. Location fields the response lacks are filled
 * with zeros and empty strings.
 */
package com.weldaza.fma.feature.home.data

import com.mindbodyonline.domain.ProgramType
import domain.Address
import domain.CancellationPolicy
import domain.ClassType
import domain.EnrollmentState
import domain.Location
import domain.ProviderInfo
import domain.UserSummary
import domain.VisitRecord
import domain.VisitTime
import java.time.ZonedDateTime

/** The class session the visit is for. */
fun VisitResponse.toSession(): VisitRecord.Session {
    // ZonedDateTime.parse expects ISO text with an offset and throws DateTimeParseException
    // otherwise. The parsed zone is also reused as the location's zone.
    val start = ZonedDateTime.parse(start)
    // The session's itemId is the visit id; the schedule id travels separately as scheduleId.
    return VisitRecord.Session(
        itemId = id,
        scheduleId = scheduleId,
        name = name,
        time = VisitTime.Scheduled(start),
        location = Location(locationId, 0, 0L, locationName, Address("", "", "", "", ""), "", "", start.zone),
        provider = ProviderInfo.Staff(
            UserSummary(
                staffId,
                staffFirstName,
                staffLastName,
                "$staffFirstName $staffLastName",
                staffImageUrl.orEmpty(),
                false,
            )
        ),
        duration = durationMinutes,
        programType = ProgramType.CLASS,
        classType = if (livestream) ClassType.Livestream else ClassType.Default,
        spotReservation = null,
    )
}

/** An upcoming visit: the member's place in the class and whether they can still cancel. */
fun VisitResponse.toEnrollmentSummary() = VisitRecord.EnrollmentSummary(
    id = id,
    session = toSession(),
    enrollmentState = if (status == "WAITLISTED") {
        // Only the exact status WAITLISTED counts as waitlisted, and its position may be null.
        EnrollmentState.Waitlisted(waitlistPosition)
    } else {
        // Any other status, including unexpected ones, becomes Booked and carries the response's
        // confirmed flag.
        EnrollmentState.Booked(confirmed)
    },
    cancellationPolicy = when (cancellationPolicy) {
        "EARLY_CANCELLABLE" -> CancellationPolicy.EarlyCancellable
        "LATE_CANCELLABLE" -> CancellationPolicy.LateCancellable
        else -> CancellationPolicy.NotCancellable
    },
)

/** A completed class visit, with the member's review of it. */
fun VisitResponse.toClassVisit() = VisitRecord.ClassVisit(
    id = id,
    session = toSession(),
    review = if (reviewId != null && rating != null) VisitRecord.VisitReview(reviewId, rating, review.orEmpty()) else null,
)
