package datetime

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The app's date formats. */
object DateFormats {
    /** A day as shown beside a visit, e.g. "Dec 14, 2026". */
    fun displayDateFormat(): DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
}
