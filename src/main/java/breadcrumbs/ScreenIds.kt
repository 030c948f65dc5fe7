package breadcrumbs

import tracking.ViewSanitizer

/** The app's screens as breadcrumbs name them. */
object ScreenIds {
    val APPOINTMENT_DETAIL = ClickSource("appointment-detail", ViewSanitizer.sanitize("screen"))
}
