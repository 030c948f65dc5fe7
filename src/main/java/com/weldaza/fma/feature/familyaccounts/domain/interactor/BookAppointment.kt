/*
 * Turns a booking request into a BookResult by calling the repository and mapping its result
 * string to a case. A review reminder is scheduled only when the appointment is booked, and
 * anything the repository throws becomes Failed with the error's message.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import booking.BookRequest
import com.weldaza.fma.feature.book.data.AppointmentRepository
import com.weldaza.fma.feature.book.data.AppointmentReviewReminder
import domain.BookResult
import kotlinx.coroutines.CancellationException
import mapper.toAppointment

/** Books an appointment for the member; a booked one gets its review reminder. */
class BookAppointment(
    private val repository: AppointmentRepository,
    private val reviewReminder: AppointmentReviewReminder,
) {
    suspend operator fun invoke(request: BookRequest): BookResult {
        val answer = try {
            repository.book(request)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops; the generic catch
            // below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            return BookResult.Failed(e.message ?: e.toString())
        }
        return when (answer.result) {
            "Booked" -> answer.appointment!!.let {
                reviewReminder.schedule(it)
                BookResult.Booked(it.toAppointment(null))
            }
            "PaymentRequired" -> BookResult.PaymentRequired
            "InvalidTime" -> BookResult.InvalidTime
            else -> BookResult.Failed(answer.message.orEmpty())
        }
    }
}
