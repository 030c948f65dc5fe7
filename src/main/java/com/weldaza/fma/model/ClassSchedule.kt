package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * An enrollment (a course of classes) the member may join: what it is, its dates, its weekly days and
 * times (none while to be decided), who leads it and whether it still takes sign-ups.
 */
class ClassSchedule(
    val id: Long,
    val name: String,
    val startDate: LocalDate,
    val endDate: LocalDate = startDate,
    val startTime: LocalTime? = null,
    val endTime: LocalTime? = null,
    val daysOfWeek: List<DayOfWeek> = emptyList(),
    val staff: Staff? = null,
    val isAvailable: Boolean = true,
) : Parcelable {

    /** What the enrollment is. */
    val classDescription: ClassDescription get() = ClassDescription(name)

    /**
     * A schedule without a start time counts as to be decided, and startDateTime is then null as
     * well.
     */
    val isTbd: Boolean get() = startTime == null

    val startDateTime: LocalDateTime? get() = startTime?.let { startDate.atTime(it) }

    /** The weekly days by short name ("Tue"), in week order. */
    val daysOfWeekString: Map<String, DayOfWeek> get() = days(TextStyle.SHORT)

    /** The weekly days by full name ("Tuesday"), in week order. */
    val fullDaysOfWeekString: Map<String, DayOfWeek> get() = days(TextStyle.FULL)

    /**
     * Days are sorted with Monday first and named in the device's default locale. A day listed
     * twice in daysOfWeek collapses to one entry.
     */
    private fun days(style: TextStyle) = daysOfWeek.sorted().associateBy { it.getDisplayName(style, Locale.getDefault()) }

    /**
     * Values are written in the order createFromParcel reads them, so change both together. Dates
     * and times go as ISO text and days as numbers, 1 (Monday) to 7. Availability goes as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(startDate.toString())
        dest.writeString(endDate.toString())
        dest.writeString(startTime?.toString())
        dest.writeString(endTime?.toString())
        dest.writeIntArray(daysOfWeek.map { it.value }.toIntArray())
        // Staff is Serializable, so it travels inside the parcel.
        dest.writeSerializable(staff)
        dest.writeInt(if (isAvailable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassSchedule> {
            override fun createFromParcel(source: Parcel) = ClassSchedule(
                id = source.readLong(),
                name = source.readString()!!,
                startDate = LocalDate.parse(source.readString()),
                endDate = LocalDate.parse(source.readString()),
                startTime = source.readString()?.let(LocalTime::parse),
                endTime = source.readString()?.let(LocalTime::parse),
                daysOfWeek = source.createIntArray()!!.map(DayOfWeek::of),
                staff = source.readSerializable() as Staff?,
                isAvailable = source.readInt() == 1,
            )

            override fun newArray(size: Int) = arrayOfNulls<ClassSchedule>(size)
        }
    }
}
