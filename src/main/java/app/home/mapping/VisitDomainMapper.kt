/*
 * Converts a last-visit entity into domain objects: a Review holding its rating and text, and a
 * VisitItem for the same class or appointment. Only the entity's ids, location id, staff name,
 * name and review fields are copied. Other fields get zeros, empty strings, blank users or fixed
 * dates.
 */
package app.home.mapping

import account.UserAccount
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.home.presentation.LastVisitEntity
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import com.mindbodyonline.domain.ProgramType
import domain.Address
import domain.AppointmentItem
import domain.ClassAppearance
import domain.ClassItem
import domain.ClassType
import domain.ConnectUserProfile
import domain.Location
import domain.ProviderInfo
import domain.ResponseState
import domain.Review
import domain.UserSummary
import domain.VisitDetails
import domain.VisitItem
import domain.VisitMode
import domain.VisitTime
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Null review id and rating become 0, null text becomes empty, the response state is Pending and
 * the date is now. Any type other than APPOINTMENT counts as CLASS. For example, an APPOINTMENT
 * with itemId 42 yields an APPOINTMENT review keyed by 42, while a class is keyed by its
 * classScheduleId.
 */
fun LastVisitEntity.toReviewDomain(): Review {
    // The nested Location takes the device's default time zone rather than one from the entity.
    return Review(
        reviewId ?: 0L,
        reviewRating ?: 0,
        if (type == VisitType.APPOINTMENT) ReviewTypeEntity.APPOINTMENT
        else ReviewTypeEntity.CLASS,
        reviewText ?: "",
        ResponseState.Pending,
        Date(),
        0,
        0,
        Location(
            locationId.toInt(),
            0,
            0L,
            "",
            Address("", "", "", "", ""),
            "",
            "",
            ZoneId.systemDefault()
        ),
        UserSummary(
            0L,
            "",
            "",
            staffName ?: "",
            "",
            false
        ),
        ConnectUserProfile(
            UserAccount.blank(),
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            "",
            "",
            IdentityUserId.empty(),
            emptyList(),
            LocalDate.MAX
        ),
        if (type == VisitType.APPOINTMENT) itemId else classScheduleId,
        name
    )
}

/**
 * Program type follows the visit type, classScheduleId fills the schedule slot for both types, and
 * itemId goes into the appointment or class details. The time is Tbd on LocalDate.MIN, the
 * provider is a Staff named from staffName, and the UI state starts Idle.
 */
fun LastVisitEntity.toBookingRequest(): VisitItem =
    VisitItem(
        if (type == VisitType.APPOINTMENT) ProgramType.APPOINTMENT
        else ProgramType.CLASS,
        name,
        "",
        classScheduleId,
        VisitTime.Tbd(LocalDate.MIN),
        Location(
            locationId.toInt(),
            0,
            0L,
            "",
            Address("", "", "", "", ""),
            "",
            "",
            ZoneId.systemDefault()
        ),
        ProviderInfo.Staff(
            UserSummary(
                0L,
                "",
                "",
                staffName ?: "",
                "",
                false
            )
        ),
        false,
        if (type == VisitType.APPOINTMENT)
            VisitDetails.Appointment(
                AppointmentItem(
                    0,
                    itemId,
                    VisitMode.InPerson,
                    ""
                )
            ) else
            VisitDetails.ClassDetails(
                ClassItem(
                    0L,
                    itemId,
                    true,
                    false,
                    ClassAppearance.Standard,
                    0,
                    0f,
                    VisitMode.InPerson,
                    ClassType.Default
                )
            ),
        VisitUiState.Idle
    )
