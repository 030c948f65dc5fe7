package com.weldaza.fma.feature.book.presentation.viewmodel

import model.UserCalendar as CalendarItem
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the user's calendars and hands them to the callback.
 */
internal class ClassHeaderViewModelGetCalendarsClosure(
    private val callback: (List<CalendarItem>) -> Unit,
    private val viewModel: ClassHeaderViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.invoke(viewModel.getUserCalendars.invoke())
    }
}
