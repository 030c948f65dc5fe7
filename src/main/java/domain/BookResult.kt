package domain

import com.weldaza.fma.model.Appointment

/** What booking an appointment came to. */
sealed class BookResult {
    data class Booked(val appointment: Appointment) : BookResult()

    /** The member holds no pass for the session type: it must be bought first. */
    object PaymentRequired : BookResult()

    /** The start time is no longer free. */
    object InvalidTime : BookResult()

    data class Failed(val message: String) : BookResult()
}
