/*
 * Runs three steps in order and returns their outcome as a Result: read the appointment, cancel
 * it, then cancel its review reminder.
 */
package com.weldaza.fma.feature.book.domain.interactor

import cancellation.CancelRequest
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.data.AppointmentRepository
import com.weldaza.fma.feature.book.data.AppointmentReviewReminder

/** Cancels the member's appointment, and the reminder to review it. */
class CancelAppointment(
    private val repository: AppointmentRepository,
    private val reviewReminder: AppointmentReviewReminder,
) {
    suspend operator fun invoke(request: CancelRequest): Result<Unit> = SuspendComposeResult {
        // Read before cancelling, so the reminder is matched using the booking's details as they
        // stood. If cancel throws, the reminder is left in place.
        val appointment = repository.getAppointment(request.appointmentId.toLong())
        repository.cancel(request)
        reviewReminder.cancel(appointment)
    }
}
