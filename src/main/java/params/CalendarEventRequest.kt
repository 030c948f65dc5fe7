package params

import model.ClassItem

/** Adds [classes] to the device calendar [calendarId]; [userFirstName] names whom they are for, in a family. */
data class CalendarEventRequest(val calendarId: Long, val classes: List<ClassItem>, val userFirstName: String?)
