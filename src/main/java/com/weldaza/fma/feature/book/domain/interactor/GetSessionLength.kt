package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.book.data.AppointmentRepository
import session.SessionLengthRequest

/** How many minutes the staff member's session of the type lasts. */
class GetSessionLength(private val repository: AppointmentRepository) {

    suspend operator fun invoke(request: SessionLengthRequest): Int = repository.getSessionLength(request)
}
