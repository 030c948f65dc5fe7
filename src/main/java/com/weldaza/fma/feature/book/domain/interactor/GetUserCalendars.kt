/*
 * Lists the device calendars the member may write to by querying the Calendar provider, and maps
 * each row to its id and display name. A null cursor gives an empty list.
 */
package com.weldaza.fma.feature.book.domain.interactor

import android.content.ContentResolver
import android.provider.CalendarContract
import model.UserCalendar

/** The device's calendars the member can add classes to. */
class GetUserCalendars(private val contentResolver: ContentResolver) {

    suspend operator fun invoke(): List<UserCalendar> {
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
        // Keeps calendars whose access level is at least contributor, which leaves out read-only
        // and free/busy calendars.
        val writable = "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}"
        // `use` closes the cursor; the sequence ends at the first failed `moveToNext`, and a null
        // display name becomes "".
        return contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, writable, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) UserCalendar(cursor.getLong(0), cursor.getString(1).orEmpty()) else null }.toList()
        }.orEmpty()
    }
}
