package com.weldaza.fma.feature.book.presentation.viewmodel

import params.CalendarEventRequest

/**
 * Adds the current class to the chosen calendar and reports whether any event was created.
 */
internal class ClassHeaderViewModelAddToCalendarResultClosure1x1(
    private val viewModel: ClassHeaderViewModel,
    private val calendarId: Long,
    private val userFirstName: String?
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        val data = viewModel.classEntity.value ?: error("Class data is null")
        val addedId = viewModel.addClassesToCalendar(
            CalendarEventRequest(calendarId, listOf(data), userFirstName)
        )
        return addedId.isNotEmpty()
    }
}
