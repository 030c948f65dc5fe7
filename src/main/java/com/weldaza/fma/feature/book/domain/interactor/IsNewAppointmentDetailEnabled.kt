package com.weldaza.fma.feature.book.domain.interactor

/** Whether appointments open the app's appointment detail screen (else their deep link). */
class IsNewAppointmentDetailEnabled {
    fun execute(): Boolean = true
}
