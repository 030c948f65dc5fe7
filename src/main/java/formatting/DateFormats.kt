package formatting

import java.time.format.DateTimeFormatter
import java.util.Locale

/** The app's date and time patterns. */
object DateFormats {
    /** "Tue, Mar 3" */
    @JvmStatic
    fun defaultDateFormat(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.getDefault())

    /** "Tuesday, March 3": the schedule's day headers. */
    @JvmStatic
    fun headerDateFormat(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.getDefault())

    /** "7:00 AM" */
    @JvmStatic
    fun timeFormat(): DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())
}
