/*
 * Holds an appointment slot and carries it between screens as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order. The start travels as LocalDateTime's text form and is
 * parsed back, while staff and location travel as Serializable. Builder collects the pieces and
 * parses the start when it builds.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

/** An appointment slot the member wants to book (or has booked): its session type and start. */
class Appointment(
    val sessionTypeId: Long,
    val sessionTypeName: String,
    val startDateTime: LocalDateTime,
    val appointmentID: Long = 0,
    val staff: Staff? = null,
    val location: Location? = null,
    val notes: String? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sessionTypeId)
        dest.writeString(sessionTypeName)
        // LocalDateTime.toString gives ISO text that LocalDateTime.parse reads back to the same
        // value.
        dest.writeString(startDateTime.toString())
        dest.writeLong(appointmentID)
        // writeSerializable requires both types to be Serializable; a null is written and read
        // back as null.
        dest.writeSerializable(staff)
        dest.writeSerializable(location)
        dest.writeString(notes)
    }

    override fun describeContents(): Int = 0

    /** Builds the appointment to buy for: the slot's session type, staff member, location, start and notes. */
    class Builder {
        private var sessionType: SessionType? = null
        private var staff: Staff? = null
        private var location: Location? = null
        private var start: String? = null
        private var notes: String? = null

        fun setSessionType(sessionType: SessionType?) = apply { this.sessionType = sessionType }
        fun setStaff(staff: Staff?) = apply { this.staff = staff }
        fun setLocation(location: Location?) = apply { this.location = location }
        fun setNotes(notes: String?) = apply { this.notes = notes }

        /** The start in the API's form (format.DateFormats.APPOINTMENT_DATE_TIME). */
        fun setStartDateTimeString(start: String?) = apply { this.start = start }

        fun build() = Appointment(
            sessionType?.id ?: 0, sessionType?.name.orEmpty(), LocalDateTime.parse(start),
            staff = staff, location = location, notes = notes,
        )
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Appointment> {
            override fun createFromParcel(source: Parcel) =
                Appointment(
                    source.readLong(), source.readString()!!, LocalDateTime.parse(source.readString()), source.readLong(),
                    source.readSerializable() as Staff?, source.readSerializable() as Location?, source.readString(),
                )

            override fun newArray(size: Int) = arrayOfNulls<Appointment>(size)
        }
    }
}
