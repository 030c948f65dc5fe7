package domain

import java.time.LocalDate
import java.time.ZonedDateTime

/** When a visit takes place: a day whose time is still to be decided, or a set time. */
sealed class VisitTime {
    data class Tbd(val date: LocalDate) : VisitTime()
    data class Scheduled(val dateTime: ZonedDateTime) : VisitTime()
}
