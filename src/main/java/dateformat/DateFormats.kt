package dateformat

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Date and time formats for showing. */
object DateFormats {
    /** A date and time without zone, as the API reads it. */
    fun dateTimeFormatter(): DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    /** A time of day in the device's short style, e.g. 2:30 PM. */
    fun timeFormatter(): DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
}
