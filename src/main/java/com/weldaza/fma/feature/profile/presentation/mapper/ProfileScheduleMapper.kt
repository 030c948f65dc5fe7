/*
 * Converts schedule data into VisitItem values, and VisitItem values into the rows the profile
 * schedule shows. Class visits and appointments each map to a VisitItem with a cancellation policy
 * and a duration. toUpcomingItem and toPreviousItem then pick the row's buttons and share toRow
 * for the text. Start times come only from VisitTime.Scheduled, so an unscheduled visit shows an
 * empty date and time.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import actions.ActionButtonState
import android.content.Context
import com.mindbodyonline.domain.ProgramType
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.book.data.VisitAppointment
import com.weldaza.fma.feature.home.data.VisitResponse
import com.weldaza.fma.feature.home.data.toEnrollmentSummary
import com.weldaza.fma.feature.home.data.toSession
import com.weldaza.fma.feature.home.presentation.VisitStatus
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.EmptyActionItem
import com.weldaza.fma.feature.profile.presentation.ExploreState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitRowItem
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import domain.*
import entities.Booking
import entities.BookingStatus
import entities.VisitKind
import utils.isWaitlist
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Null whenever the visit's time is not Scheduled.
 */
private fun VisitItem.start(): ZonedDateTime? = (time as? VisitTime.Scheduled)?.dateTime

/**
 * A visit stays upcoming until it ends. One starting at 10:00 with 45 minutes ends at 10:45, so at
 * 10:30 it is still upcoming. A visit with no scheduled start counts as upcoming.
 */
fun isUpcoming(visit: VisitItem): Boolean =
    visit.start()?.plusMinutes(visit.durationMinutes.toLong())?.isAfter(ZonedDateTime.now()) ?: true

/**
 * The upcoming empty state offers a booking link and the previous one offers no action; both leave
 * the second text empty.
 */
fun VisitEntityPresentationState.EmptyState.toEmptyActionItem(context: Context): EmptyActionItem =
    if (direction == VisitEntityDirection.UPCOMING) EmptyActionItem(
        context.getString(R.string.profile_schedule_no_upcoming), "",
        ExploreState.Link(context.getString(R.string.profile_schedule_book)),
    ) else EmptyActionItem(context.getString(R.string.profile_schedule_no_previous), "", ExploreState.None)

private fun VisitItem.toRow(context: Context, primary: ActionButtonState, secondary: ActionButtonState): VisitRowItem {
    // The same duration text fills two fields of the row.
    val duration = context.getString(R.string.profile_schedule_duration, durationMinutes)
    // The date uses the medium localized style and the time the short one, each empty without a
    // start. The staff name shows only for a ProviderInfo.Staff provider, and the waitlisted label
    // only when isWaitlist holds.
    return VisitRowItem(
        id, start()?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)).orEmpty(),
        start()?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)).orEmpty(), "", "", duration, duration, name,
        (provider as? ProviderInfo.Staff)?.user?.displayName.orEmpty(), false, location.name, null,
        if (isWaitlist(this)) context.getString(R.string.profile_schedule_waitlisted) else "", primary, secondary, uiState,
        (details as? VisitDetails.ClassDetails)?.classItem?.metricsVisit,
    )
}

/**
 * The primary button cancels the booking or leaves the waitlist, with its label and VisitStatus
 * chosen by the same isWaitlist check. The secondary button opens the livestream only when a
 * livestream URL is present.
 */
fun VisitItem.toUpcomingItem(context: Context): VisitRowItem = toRow(
    context,
    ActionButtonState.Cancel(
        cancellability, context.getString(if (isWaitlist(this)) R.string.leave_waitlist else R.string.cancel_booking),
        if (isWaitlist(this)) VisitStatus.Waitlisted else VisitStatus.Booked,
    ),
    livestreamUrl?.let { ActionButtonState.Livestream(it, context.getString(R.string.profile_schedule_livestream)) }
        ?: ActionButtonState.None,
)

/**
 * A visit whose review is loaded offers to view it; any other visit offers to rate it.
 */
fun VisitItem.toPreviousItem(context: Context): VisitRowItem = toRow(
    context,
    if (uiState is VisitUiState.LoadedState) ActionButtonState.Review(context.getString(R.string.profile_schedule_review))
    else ActionButtonState.Rate(context.getString(R.string.profile_schedule_rate)),
    ActionButtonState.None,
)

/** A class visit of the member's schedule; the class's id is the visit's (one occurrence). */
fun VisitResponse.toScheduleItem(uiState: VisitUiState): VisitItem {
    val session = toSession()
    // Waitlisted is checked first, so a waitlisted visit that is also confirmed still maps to
    // Waitlisted; otherwise confirmed gives Confirmed, and anything else gives Booked.
    val status = if (status == "WAITLISTED") BookingStatus.Waitlisted else if (confirmed) BookingStatus.Confirmed else BookingStatus.Booked
    // The location's phone is replaced by locationPhone, or by an empty string when that is null.
    return VisitItem(
        ProgramType.CLASS, name, "", scheduleId, session.time, session.location.copy(phone = locationPhone.orEmpty()),
        session.provider, livestream,
        VisitDetails.ClassDetails(ClassItem(id, scheduleId, false, livestream, ClassAppearance.Standard, 0, 0f, VisitMode.InPerson, session.classType)),
        uiState, id, VisitKind.Booked(Booking(status, null)), toEnrollmentSummary().cancellationPolicy, durationMinutes, livestreamUrl,
    )
}

fun VisitAppointment.toScheduleItem(): VisitItem {
    // StartDateTime and EndDateTime must be ISO local date-times; they are placed in the device's
    // time zone.
    val start = LocalDateTime.parse(StartDateTime)
    // LocationId, SiteId and Id must be numeric strings. CancelStatus "CANCELLABLE" means early
    // cancellable, "CANCELLABLE_LATE" means late cancellable, and anything else means not
    // cancellable. The duration is whole minutes from start to end, so 09:00 to 09:45 gives 45.
    return VisitItem(
        ProgramType.APPOINTMENT, SessionTypeName, "", SessionTypeId, VisitTime.Scheduled(start.atZone(ZoneId.systemDefault())),
        Location(LocationId.toInt(), SiteId.toInt(), 0L, LocationName, Address("", "", "", "", ""), "", "", ZoneId.systemDefault()),
        ProviderInfo.None, false, VisitDetails.Appointment(AppointmentItem(Id.toInt(), Id, VisitMode.InPerson, Notes.orEmpty())),
        VisitUiState.Idle, Id, VisitKind.Standard,
        when (CancelStatus) {
            "CANCELLABLE" -> CancellationPolicy.EarlyCancellable
            "CANCELLABLE_LATE" -> CancellationPolicy.LateCancellable
            else -> CancellationPolicy.NotCancellable
        },
        java.time.Duration.between(start, LocalDateTime.parse(EndDateTime)).toMinutes().toInt(),
    )
}
