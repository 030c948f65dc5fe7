// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot): what the spot picker opens with.
package com.mindbodyonline.pickaspot.ui.param

import android.os.Parcel
import android.os.Parcelable

/** The class whose spots to pick: its instance and where it takes place. */
data class ClassConfiguration(val classInstanceId: String, val classLocation: String)

/** [ClassConfiguration] as a navigation argument. */
class ClassConfigurationAndroid(val classInstanceId: String, val classLocation: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(classInstanceId)
        dest.writeString(classLocation)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassConfigurationAndroid> {
            override fun createFromParcel(source: Parcel) = ClassConfigurationAndroid(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ClassConfigurationAndroid>(size)
        }
    }
}

fun ClassConfiguration.toAndroid() = ClassConfigurationAndroid(classInstanceId, classLocation)
