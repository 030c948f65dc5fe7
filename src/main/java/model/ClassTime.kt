package model

import java.time.LocalDate
import java.time.LocalDateTime

/** When a class takes place: a day whose time is still to be decided, or a start and an end. */
sealed class ClassTime {
    data class Single(val value: LocalDate) : ClassTime()
    data class Range(val start: LocalDateTime, val end: LocalDateTime) : ClassTime()
}
