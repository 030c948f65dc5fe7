package model

/** One of the device's calendars. */
data class UserCalendar(val id: Long, val name: String)
