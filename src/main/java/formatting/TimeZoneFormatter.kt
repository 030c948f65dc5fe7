package formatting

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The device's time zone as a short name ("CST") at a given time. */
object TimeZoneFormatter {
    @JvmStatic
    fun getShortName(dateTime: LocalDateTime?): String? =
        dateTime?.let { DateTimeFormatter.ofPattern("zzz", Locale.getDefault()).format(it.atZone(ZoneId.systemDefault())) }
}
