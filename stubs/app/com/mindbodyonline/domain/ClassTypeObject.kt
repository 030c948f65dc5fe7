// Stand-in for the maker's domain models (com.mindbodyonline.domain): a class occurrence the member wants
// to book, as the buy screens carry it (parcelled in an intent).
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable

class ClassTypeObject(
    val id: Long,
    val scheduleId: Long,
    val name: String,
    /** ISO local date-time of the start, e.g. 2026-12-10T07:00. */
    val startDateTime: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(scheduleId)
        dest.writeString(name)
        dest.writeString(startDateTime)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassTypeObject> {
            override fun createFromParcel(source: Parcel) =
                ClassTypeObject(source.readLong(), source.readLong(), source.readString()!!, source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ClassTypeObject>(size)
        }
    }
}
