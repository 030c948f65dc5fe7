/*
 * Holds a booking's class name, time and location as display strings and passes them between
 * screens as a Parcelable. toConfirmedBooking builds one from a ClassItem, turning its time into
 * text first.
 */
package confirmation

import android.os.Parcel
import android.os.Parcelable
import datetime.DateFormats
import datetime.DateTimeFormatUtils
import model.ClassItem
import model.ClassTime

/** A booking just made, as its confirmation shows it: the class, when, and where. */
class ConfirmedBooking(val className: String, val time: String, val location: String) : Parcelable {
    /**
     * The write order must match the reads in createFromParcel: className, time, location.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(className)
        dest.writeString(time)
        dest.writeString(location)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmedBooking> {
            override fun createFromParcel(source: Parcel) =
                ConfirmedBooking(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ConfirmedBooking>(size)
        }
    }
}

/**
 * A Range is shown from its start only, as the start formatted with the default date format
 * followed by the start's time. A Single is shown as its date alone.
 */
fun toConfirmedBooking(item: ClassItem) = ConfirmedBooking(
    className = item.name,
    time = when (val time = item.time) {
        is ClassTime.Range -> "${DateTimeFormatUtils.formatDateTime(time.start, DateFormats.defaultDateFormat())}, ${DateTimeFormatUtils.formatTime(time.start)}"
        is ClassTime.Single -> DateTimeFormatUtils.formatDate(time.value, DateFormats.defaultDateFormat())
    },
    location = item.location.name,
)
