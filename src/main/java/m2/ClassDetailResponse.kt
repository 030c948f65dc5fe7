/*
 * The API's shape of a class occurrence, which classItem turns into the app's ClassItem. That
 * method derives the free places, picks a booking mode from the member's visit and the class
 * flags, parses the times, and builds the staff summary and location.
 */
package m2

import domain.ProviderInfo
import domain.UserSummary
import model.BookingMode
import model.ClassItem
import model.ClassLocation
import model.ClassTime
import model.RoomResource
import java.time.LocalDateTime

/** The API's detail of a class occurrence, with the asking member's booking of it ([visit]). */
class ClassDetailResponse(
    val id: Long,
    val scheduleId: Long,
    val siteId: Long,
    val name: String,
    val description: String?,
    val room: String?,
    val startDateTime: String,
    val endDateTime: String,
    val capacity: Int,
    val totalBooked: Int,
    val isWaitlistAvailable: Boolean,
    val hasEnded: Boolean,
    val isLivestream: Boolean,
    val paymentRequired: Boolean,
    val staff: Staff,
    val location: Location,
    val visit: Visit?,
) {
    class Staff(val id: Long, val firstName: String, val lastName: String, val imageUrl: String?)

    class Location(val id: Long, val name: String, val address: String, val phone: String)

    /**
     * status is matched as text, and only "Booked" and "Waitlisted" are recognised.
     */
    class Visit(val id: Long, val status: String, val waitlistPosition: Int, val isLateCancel: Boolean, val isCheckedIn: Boolean, val canCheckIn: Boolean)

    fun classItem(): ClassItem {
        /**
         * Free places never go negative; for example, capacity 20 with 22 booked gives 0.
         */
        val available = (capacity - totalBooked).coerceAtLeast(0)
        /**
         * Order matters: the member's own booking or waitlist place wins over every class flag,
         * and an ended class closes before payment or space counts; for example, 5 free places
         * with paymentRequired give PaymentRequired, not Bookable.
         */
        val mode = when {
            visit?.status == "Booked" -> BookingMode.Booked(available, visit.id, visit.isLateCancel, visit.isCheckedIn)
            visit?.status == "Waitlisted" -> BookingMode.Waitlisted(available, visit.id, visit.waitlistPosition)
            hasEnded -> BookingMode.Closed(available)
            paymentRequired -> BookingMode.PaymentRequired(available)
            available > 0 -> BookingMode.Bookable(available)
            // With no free places, an open waitlist gives Waitlistable; otherwise the class is
            // Full.
            isWaitlistAvailable -> BookingMode.Waitlistable(available)
            else -> BookingMode.Full(available)
        }
        /**
         * Times parse as LocalDateTime, so the strings must carry no offset. A missing description
         * becomes empty and a missing room becomes RoomResource.None. The staff display name joins
         * first and last name with a space.
         */
        return ClassItem(
            id = id,
            siteId = siteId,
            scheduleId = scheduleId,
            name = name,
            description = description.orEmpty(),
            time = ClassTime.Range(LocalDateTime.parse(startDateTime), LocalDateTime.parse(endDateTime)),
            room = room?.let { RoomResource.Named(it) } ?: RoomResource.None,
            capacity = capacity,
            bookingMode = mode,
            isLivestream = isLivestream,
            staff = ProviderInfo.Staff(
                UserSummary(staff.id, staff.firstName, staff.lastName, "${staff.firstName} ${staff.lastName}", staff.imageUrl.orEmpty(), false),
            ),
            location = ClassLocation(location.id, location.name, location.address, location.phone),
        )
    }
}
