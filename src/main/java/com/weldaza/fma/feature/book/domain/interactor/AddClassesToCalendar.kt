/*
 * Adds the requested classes as calendar events through the legacy repository and returns the
 * resulting event ids. When the stored calendar id is positive, it also passes those ids to that
 * calendar.
 */
package com.weldaza.fma.feature.book.domain.interactor

import domain.Interactor
import params.CalendarEventRequest
import repository.ClassRepositoryLegacy
import settings.UserSettingsStorage

class AddClassesToCalendar(
    private val classRepositoryLegacy: ClassRepositoryLegacy,
    private val userSettingsStorage: UserSettingsStorage,
) : Interactor<CalendarEventRequest, List<Long>> {

    override suspend fun invoke(param: CalendarEventRequest?): List<Long> {
        if (param == null) throw IllegalArgumentException()
        val ids = classRepositoryLegacy.addEvents(param.calendarId, param.classes, param.userFirstName)
        val calendarId = userSettingsStorage.getCalendarId()
        if (calendarId > 0) {
            classRepositoryLegacy.addToCalendar(calendarId, ids)
        }
        // A null id list from addEvents surfaces here as IllegalArgumentException.
        return ids ?: throw IllegalArgumentException()
    }
}
