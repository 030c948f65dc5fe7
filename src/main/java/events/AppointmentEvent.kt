package events

import com.weldaza.fma.feature.navigation.domain.interactor.RequiredInfoState
import com.weldaza.fma.model.Appointment

/** What the appointment detail screen shows or does next. */
sealed class AppointmentEvent {
    object Loading : AppointmentEvent()
    object Loaded : AppointmentEvent()
    data class Error(val error: Throwable) : AppointmentEvent()
    object LoginRequired : AppointmentEvent()

    /** The member's profile at the location lacks required information. */
    data class MissingInfo(val missing: RequiredInfoState) : AppointmentEvent()

    /** The member's account at the location is locked. */
    object VerificationRequired : AppointmentEvent()
    data class Booked(val appointment: Appointment) : AppointmentEvent()
    data class PaymentRequired(val appointment: Appointment) : AppointmentEvent()
    object InvalidTime : AppointmentEvent()
    data class BookingError(val error: Exception) : AppointmentEvent()
    object CancelConfirm : AppointmentEvent()
    object Cancelled : AppointmentEvent()
    object CancelError : AppointmentEvent()
}
