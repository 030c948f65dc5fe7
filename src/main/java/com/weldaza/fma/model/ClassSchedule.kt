package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

/** An enrollment (a course of classes) the member wants to join: its schedule and first day. */
class ClassSchedule(
    val id: Long,
    val name: String,
    val startDate: LocalDate,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(startDate.toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassSchedule> {
            override fun createFromParcel(source: Parcel) =
                ClassSchedule(source.readLong(), source.readString()!!, LocalDate.parse(source.readString()))

            override fun newArray(size: Int) = arrayOfNulls<ClassSchedule>(size)
        }
    }
}
