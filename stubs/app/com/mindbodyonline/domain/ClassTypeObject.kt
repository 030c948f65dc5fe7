// Stand-in for the maker's domain models (com.mindbodyonline.domain): a class occurrence as the schedule lists
// it and the buy screens carry it (parcelled in an intent), with the member's booking status.
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

class ClassTypeObject(
    val id: Long,
    val scheduleId: Long,
    val name: String,
    val startDateTime: LocalDateTime,
    val siteId: Long = 0,
    val endDateTime: LocalDateTime = startDateTime,
    val staff: Staff? = null,
    val capacity: Int = 0,
    val numberRegistered: Int = 0,
    /** The member's bookability status; its ids are the ones breadcrumbs.bookabilityLabel names. */
    val status: BookabilityStatus = BookabilityStatus(BookabilityStatus.BOOKABLE),
    val waitlistPosition: Int = 0,
    /** The member's waitlist entry (a visit id), 0 when not on the waitlist. */
    val waitlistID: Long = 0,
    val isWaitlistable: Boolean = false,
    val isCancelled: Boolean = false,
    val substitute: Boolean = false,
    val isMindbodyLivestream: Boolean = false,
    val isClassTimeTBD: Boolean = false,
) : Parcelable {

    fun isFull(): Boolean = numberRegistered >= capacity

    fun hasClassEnded(): Boolean = !endDateTime.isAfter(LocalDateTime.now())

    fun isBooked(): Boolean = status.id in setOf(BookabilityStatus.BOOKED, BookabilityStatus.LATE_CANCELABLE)

    fun isAvailable(): Boolean = !isCancelled && startDateTime.isAfter(LocalDateTime.now())

    fun onTheWaitlist(): Boolean = waitlistID > 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(scheduleId)
        dest.writeString(name)
        dest.writeString(startDateTime.toString())
        dest.writeLong(siteId)
        dest.writeString(endDateTime.toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassTypeObject> {
            override fun createFromParcel(source: Parcel) = ClassTypeObject(
                id = source.readLong(),
                scheduleId = source.readLong(),
                name = source.readString()!!,
                startDateTime = LocalDateTime.parse(source.readString()),
                siteId = source.readLong(),
                endDateTime = LocalDateTime.parse(source.readString()),
            )

            override fun newArray(size: Int) = arrayOfNulls<ClassTypeObject>(size)
        }
    }
}

/** Where the member stands with a class: one of the maker's bookability status ids. */
class BookabilityStatus(val id: Int) {
    companion object {
        const val BOOKABLE = 1
        const val BOOKED = 2
        const val WAITLISTABLE = 6
        const val UNAVAILABLE = 9
        const val WAITLISTED = 13
        const val LATE_CANCELABLE = 14
        const val CLASS_FULL = 19
    }
}
