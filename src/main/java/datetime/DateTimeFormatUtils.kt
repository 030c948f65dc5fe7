package datetime

import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Formats dates and times for display. */
object DateTimeFormatUtils {
    fun formatLocalDate(date: LocalDate, format: DateTimeFormatter): String = date.format(format)

    fun formatZonedDate(dateTime: ZonedDateTime, format: DateTimeFormatter): String = dateTime.format(format)

    /** The time of day, e.g. "7:00 AM". */
    fun formatTimeOfDay(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
}
