// Stand-in for the maker's domain models (com.mindbodyonline.domain): a class occurrence the member wants
// to book, as the buy screens carry it (parcelled in an intent).
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

class ClassTypeObject(
    val id: Long,
    val scheduleId: Long,
    val name: String,
    val startDateTime: LocalDateTime,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(scheduleId)
        dest.writeString(name)
        dest.writeString(startDateTime.toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassTypeObject> {
            override fun createFromParcel(source: Parcel) =
                ClassTypeObject(source.readLong(), source.readLong(), source.readString()!!, LocalDateTime.parse(source.readString()))

            override fun newArray(size: Int) = arrayOfNulls<ClassTypeObject>(size)
        }
    }
}
