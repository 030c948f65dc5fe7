package j2

/** Whether the gym lets members book classes and join enrollments in the app. */
class BookingAvailability(private val allowMobileSignUp: Boolean) {
    fun canBookAsClient(): Boolean = allowMobileSignUp

    fun canEnroll(): Boolean = allowMobileSignUp
}
