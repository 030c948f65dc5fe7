/*
 * Fetches one staff member through AppointmentRepository; errors from the repository reach the
 * caller unchanged.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import com.weldaza.fma.feature.book.data.AppointmentRepository
import com.weldaza.fma.model.Staff
import staff.StaffRequest

/** A staff member of a site. */
class GetStaff(private val repository: AppointmentRepository) {

    suspend operator fun invoke(request: StaffRequest): Staff = repository.getStaff(request)
}
