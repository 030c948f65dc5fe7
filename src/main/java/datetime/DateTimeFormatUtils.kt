/*
 * Stateless helpers that turn java.time values into display strings, either with a formatter the
 * caller passes or with localized styles. Overloads that take nullable values return null for null
 * input instead of throwing. The time helpers build on DateFormats.timeFormat and
 * TimeZoneFormatter.getShortName.
 */
package datetime

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** Formats dates and times for display. */
object DateTimeFormatUtils {
    fun formatLocalDate(date: LocalDate, format: DateTimeFormatter): String = date.format(format)

    fun formatZonedDate(dateTime: ZonedDateTime, format: DateTimeFormatter): String = dateTime.format(format)

    /** The time of day, e.g. "7:00 AM". */
    fun formatTimeOfDay(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

    @JvmStatic
    fun formatTime(time: LocalDateTime): String = DateFormats.timeFormat().format(time)

    /** The time of [dateTime] in [format], followed by the device's time zone when [withZone]. */
    @JvmStatic
    fun formatTime(dateTime: LocalDateTime?, format: DateTimeFormatter, withZone: Boolean): String? {
        // A null dateTime returns null before any formatting.
        dateTime ?: return null
        val time = format.format(dateTime)
        // With withZone set, the result is the formatted time, a space, and the short zone name
        // TimeZoneFormatter gives for dateTime.
        return if (withZone) "$time ${TimeZoneFormatter.getShortName(dateTime)}" else time
    }

    @JvmStatic
    fun formatDate(date: LocalDate, format: DateTimeFormatter): String = format.format(date)

    @JvmStatic
    fun formatDate(dateTime: LocalDateTime?, format: DateTimeFormatter): String? = dateTime?.let(format::format)

    @JvmStatic
    fun formatDateTime(dateTime: LocalDateTime, format: DateTimeFormatter): String = format.format(dateTime)

    /** "Mar 10 – May 5" */
    @JvmStatic
    fun formatDateRange(start: LocalDate, end: LocalDate): String {
        // The pattern "MMM d" uses the default locale and shows no year, so ranges across years
        // read without one.
        val format = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())
        return "${format.format(start)} – ${format.format(end)}"
    }

    /** "5:00 PM – 5:45 PM" in the zone [timeZoneId] names (the device's if none). */
    @JvmStatic
    fun formatTimeRange(start: LocalDateTime?, end: LocalTime?, timeZoneId: String?): String? {
        start ?: return null
        // A null or invalid zone id falls back to the device zone instead of throwing.
        val zone = timeZoneId?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneId.systemDefault()
        val format = DateFormats.timeFormat().withZone(zone)
        // The end time is placed on the start's date before formatting. With a null end,
        // listOfNotNull keeps only the start and no dash is added.
        return listOfNotNull(format.format(start.atZone(zone)), end?.let { format.format(start.toLocalDate().atTime(it).atZone(zone)) })
            .joinToString(" – ")
    }
}
