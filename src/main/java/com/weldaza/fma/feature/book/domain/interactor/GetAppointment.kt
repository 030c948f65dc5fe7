/*
 * Passes the visit id straight to the repository and returns the appointment without changing it.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.book.data.AppointmentRepository
import com.weldaza.fma.feature.book.data.VisitAppointment

/** The member's booked appointment of a visit. */
class GetAppointment(private val repository: AppointmentRepository) {

    suspend operator fun invoke(visitId: Long): VisitAppointment = repository.getAppointment(visitId)
}
