package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.feature.book.data.AppointmentRepository
import java.time.LocalDateTime
import session.SessionTimesRequest

/** The start times still free for a session type with a staff member in the request's window. */
class GetActiveSessionTimes(private val repository: AppointmentRepository) {

    suspend operator fun invoke(request: SessionTimesRequest): List<SessionTime> =
        repository.getSessionTimes(request).map { SessionTime(it) }
}

/** A free start time. */
data class SessionTime(val dateTime: LocalDateTime)
