/*
 * Perk moves between screens as a Parcelable, writing id, title and points in the order
 * createFromParcel reads them. PKVEntity is a Serializable holder for a points count.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Perk(val id: Long, val title: String, val points: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeInt(points)
    }

    companion object CREATOR : Parcelable.Creator<Perk> {
        override fun createFromParcel(source: Parcel) = Perk(source.readLong(), source.readString()!!, source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<Perk>(size)
    }
}

data class PKVEntity(val points: Int) : Serializable
