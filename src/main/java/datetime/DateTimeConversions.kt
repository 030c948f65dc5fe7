package datetime

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import net.time4j.PlainTime

/** This local date-time in the device's zone as a [Date]. */
fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

/** The time of day of this date-time. */
fun LocalDateTime.toPlainTime(): PlainTime = PlainTime.of(hour, minute)
