package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

/** An appointment slot the member wants to book: its session type and start. */
class Appointment(
    val sessionTypeId: Long,
    val sessionTypeName: String,
    val startDateTime: LocalDateTime,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sessionTypeId)
        dest.writeString(sessionTypeName)
        dest.writeString(startDateTime.toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Appointment> {
            override fun createFromParcel(source: Parcel) =
                Appointment(source.readLong(), source.readString()!!, LocalDateTime.parse(source.readString()))

            override fun newArray(size: Int) = arrayOfNulls<Appointment>(size)
        }
    }
}
