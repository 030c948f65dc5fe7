package settings

/**
 * How the gym shows what the class detail shows: a class or an enrollment ([isClassBooking], [isEnrollment]),
 * with its duration ([showsDuration]) and its capacity ([showClassCapacity]) or not.
 */
data class BookingSettings(
    val isClassBooking: Boolean,
    val isEnrollment: Boolean,
    val showsDuration: Boolean,
    val showClassCapacity: Boolean,
)
