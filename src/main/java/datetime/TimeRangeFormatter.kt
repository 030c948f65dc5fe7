/*
 * Formats the span between two local date-times as minutes, whole hours, or hours and minutes, in
 * the given or the default locale.
 */
package datetime

import java.time.Duration
import java.time.LocalDateTime
import java.util.Locale

/** A class's length: "45 min", "1 hr", "1 hr 30 min". */
object TimeRangeFormatter {
    @JvmStatic
    fun formatDuration(start: LocalDateTime, end: LocalDateTime): String = formatDuration(start, end, Locale.getDefault())

    @JvmStatic
    fun formatDuration(start: LocalDateTime, end: LocalDateTime, locale: Locale): String {
        val minutes = Duration.between(start, end).toMinutes()
        val hours = minutes / 60
        // Partial minutes are dropped; for example, 45 minutes gives "45 min", 120 gives "2 hr",
        // and 90 gives hours 1 and remainder 30, so "1 hr 30 min".
        return when {
            hours == 0L -> String.format(locale, "%d min", minutes)
            minutes % 60 == 0L -> String.format(locale, "%d hr", hours)
            else -> String.format(locale, "%d hr %d min", hours, minutes % 60)
        }
    }
}
