package repository

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import model.ClassItem
import model.ClassTime
import java.time.ZoneId

/** The device calendar's side of classes: each class added as an event. */
class ClassRepositoryLegacy(private val contentResolver: ContentResolver) {

    /** Adds [classes] as events of calendar [calendarId]; the titles say whom they are for ([userFirstName]). */
    fun addEvents(calendarId: Long, classes: List<ClassItem>, userFirstName: String?): List<Long>? =
        classes.mapNotNull { item ->
            val time = item.time as? ClassTime.Range ?: return@mapNotNull null
            val zone = ZoneId.systemDefault()
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, listOfNotNull(item.name, userFirstName).joinToString(" – "))
                put(CalendarContract.Events.EVENT_LOCATION, item.location.address)
                put(CalendarContract.Events.DTSTART, time.start.atZone(zone).toInstant().toEpochMilli())
                put(CalendarContract.Events.DTEND, time.end.atZone(zone).toInstant().toEpochMilli())
                put(CalendarContract.Events.EVENT_TIMEZONE, zone.id)
            }
            contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.let(ContentUris::parseId)
        }

    /** Moves the events [ids] to calendar [calendarId]. */
    fun addToCalendar(calendarId: Long, ids: List<Long>?) {
        ids?.forEach { id ->
            val values = ContentValues().apply { put(CalendarContract.Events.CALENDAR_ID, calendarId) }
            contentResolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), values, null, null)
        }
    }
}
