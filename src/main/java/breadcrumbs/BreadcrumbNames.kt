package breadcrumbs

import tracking.NameSanitizer

/** Names of the breadcrumbs the location pickers and the booking screens log. */
object BreadcrumbNames {
    fun interactionName(): String = "Gym search interaction"

    fun featureName(): String = "Gym search"

    val BOOKING: String = NameSanitizer.sanitize("booking")
    val BOOKED: String = NameSanitizer.sanitize("booked")
    val CANCEL: String = NameSanitizer.sanitize("cancel")
    val VisitAction: String = NameSanitizer.sanitize("visit-action")
    fun profileUpdate(): String = NameSanitizer.sanitize("profile-update")
}
