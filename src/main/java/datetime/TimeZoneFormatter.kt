package datetime

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Names of time zones. */
object TimeZoneFormatter {
    /** The zone's short name at that time (e.g. "EST" or "EDT"); null without a valid zone. */
    fun zoneAbbreviation(dateTime: LocalDateTime, zoneId: String?): String? {
        val zone = zoneId?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: return null
        return dateTime.atZone(zone).format(DateTimeFormatter.ofPattern("zzz"))
    }

    @JvmStatic
    fun getShortName(dateTime: LocalDateTime?): String? =
        dateTime?.let { DateTimeFormatter.ofPattern("zzz", Locale.getDefault()).format(it.atZone(ZoneId.systemDefault())) }
}
