package datetime

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** The app's date formats. */
object DateFormats {
    /** A day as shown beside a visit, e.g. "Dec 14, 2026". */
    fun displayDateFormat(): DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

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
