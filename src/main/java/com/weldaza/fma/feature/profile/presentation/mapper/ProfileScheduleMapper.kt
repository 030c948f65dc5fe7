package com.weldaza.fma.feature.profile.presentation.mapper

import actions.ActionButtonState
import android.content.Context
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.EmptyActionItem
import com.weldaza.fma.feature.profile.presentation.ExploreState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitRowItem
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.feature.book.data.VisitAppointment
import com.weldaza.fma.feature.home.data.VisitResponse
import com.weldaza.fma.feature.home.data.toEnrollmentSummary
import com.weldaza.fma.feature.home.data.toSession
import domain.Address
import domain.AppointmentItem
import domain.CancellationPolicy
import domain.ClassAppearance
import domain.ClassItem
import domain.Location
import domain.VisitMode
import entities.Booking
import entities.BookingStatus
import entities.VisitKind
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import domain.ProviderInfo
import com.weldaza.fma.feature.home.presentation.VisitStatus
import domain.VisitDetails
import domain.VisitItem
import domain.VisitTime
import utils.isWaitlist
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

private fun VisitItem.start(): ZonedDateTime? = (time as? VisitTime.Scheduled)?.dateTime

fun isUpcoming(visit: VisitItem): Boolean =
    visit.start()?.plusMinutes(visit.durationMinutes.toLong())?.isAfter(ZonedDateTime.now()) ?: true

fun VisitEntityPresentationState.EmptyState.toEmptyActionItem(context: Context): EmptyActionItem =
    if (direction == VisitEntityDirection.UPCOMING) {
        EmptyActionItem(context.getString(R.string.profile_schedule_no_upcoming), context.getString(R.string.profile_schedule_book_message),
            ExploreState.Link(context.getString(R.string.profile_schedule_book)))
    } else {
        EmptyActionItem(context.getString(R.string.profile_schedule_no_previous), "", ExploreState.None)
    }

private fun VisitItem.toRow(context: Context, primary: ActionButtonState, secondary: ActionButtonState): VisitRowItem {
    val start = start()
    val staff = when (val p = provider) {
        is ProviderInfo.Staff -> p.user.displayName
        is ProviderInfo.Trainer -> p.user.displayName
        ProviderInfo.None -> ""
    }
    val zone = start?.zone?.getDisplayName(TextStyle.SHORT, Locale.getDefault()).orEmpty()
    return VisitRowItem(
        id = id,
        date = start?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)).orEmpty(),
        time = start?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)).orEmpty(),
        timeZone = "",
        timeZoneDescription = zone,
        duration = context.getString(R.string.profile_schedule_duration, durationMinutes),
        durationDescription = context.getString(R.string.profile_schedule_duration, durationMinutes),
        name = name,
        staffName = staff,
        isStaffHighlighted = false,
        location = location.name,
        spot = null,
        additionalInfo = if (isWaitlist(this)) context.getString(R.string.profile_schedule_waitlisted) else "",
        primaryAction = primary,
        secondaryAction = secondary,
        ratingState = uiState,
        visit = (details as? VisitDetails.ClassDetails)?.classItem?.metricsVisit,
    )
}

fun VisitItem.toUpcomingItem(context: Context): VisitRowItem = toRow(
    context,
    ActionButtonState.Cancel(cancellability, context.getString(if (isWaitlist(this)) R.string.leave_waitlist else R.string.cancel_booking),
        if (isWaitlist(this)) VisitStatus.Waitlisted else VisitStatus.Booked),
    livestreamUrl?.let { ActionButtonState.Livestream(it, context.getString(R.string.profile_schedule_livestream)) } ?: ActionButtonState.None,
)

fun VisitItem.toPreviousItem(context: Context): VisitRowItem = toRow(
    context,
    if (uiState is VisitUiState.LoadedState) ActionButtonState.Review(context.getString(R.string.profile_schedule_review))
    else ActionButtonState.Rate(context.getString(R.string.profile_schedule_rate)),
    ActionButtonState.None,
)

/** A class visit of the member's schedule, with its review state. */
fun VisitResponse.toScheduleItem(uiState: VisitUiState): VisitItem {
    val session = toSession()
    return VisitItem(
        ProgramType.CLASS, name, "", scheduleId, session.time, session.location.copy(phone = locationPhone.orEmpty()),
        session.provider, livestream,
        VisitDetails.ClassDetails(
            ClassItem(id, scheduleId, false, livestream, ClassAppearance.Standard, 0, 0f, VisitMode.InPerson, session.classType)
        ),
        uiState,
        id = id,
        kind = VisitKind.Booked(
            Booking(
                when {
                    status == "WAITLISTED" -> BookingStatus.Waitlisted
                    confirmed -> BookingStatus.Confirmed
                    else -> BookingStatus.Booked
                },
                null,
            )
        ),
        cancellability = toEnrollmentSummary().cancellationPolicy,
        durationMinutes = durationMinutes,
        livestreamUrl = livestreamUrl,
    )
}

/** One of the member's booked appointments. */
fun VisitAppointment.toScheduleItem(): VisitItem {
    val start = LocalDateTime.parse(StartDateTime).atZone(ZoneId.systemDefault())
    return VisitItem(
        ProgramType.APPOINTMENT, SessionTypeName, "", SessionTypeId, VisitTime.Scheduled(start),
        Location(LocationId.toInt(), SiteId.toInt(), 0L, LocationName, Address("", "", "", "", ""), "", "", start.zone),
        ProviderInfo.None, false,
        VisitDetails.Appointment(AppointmentItem(Id.toInt(), Id, VisitMode.InPerson, Notes.orEmpty())),
        VisitUiState.Idle,
        id = Id,
        cancellability = when (CancelStatus) {
            "CANCELLABLE" -> CancellationPolicy.EarlyCancellable
            "CANCELLABLE_LATE" -> CancellationPolicy.LateCancellable
            else -> CancellationPolicy.NotCancellable
        },
        durationMinutes = Duration.between(start.toLocalDateTime(), LocalDateTime.parse(EndDateTime)).toMinutes().toInt(),
    )
}
