package dateformat

import java.text.DateFormat
import java.util.Date

/** Dates as the app shows them: the day in the device's medium style. */
object DateFormatter {
    fun format(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
}
