package breadcrumbs

import tracking.NameSanitizer

/** Names of booking breadcrumbs. */
object BreadcrumbNames {
    val BOOKING: String = NameSanitizer.sanitize("booking")
    val BOOKED: String = NameSanitizer.sanitize("booked")
    val CANCEL: String = NameSanitizer.sanitize("cancel")
}
