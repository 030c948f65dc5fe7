/*
 * Holds breadcrumb action names. Each one is passed through Sanitizer.sanitize once, during object
 * initialization, so all callers share the already-sanitized strings.
 */
package breadcrumbs

import tracking.Sanitizer

/**
 * Constants for common breadcrumb actions.
 */
object BreadcrumbActions {
    /**
     * Initializers run in declaration order, so a throwing sanitize call surfaces as an
     * initialization error on first access.
     */
    val tapAction: String = Sanitizer.sanitize("tap")
    val bookAction: String = Sanitizer.sanitize("book")
    private val bookRecurringAction: String = Sanitizer.sanitize("book-recurring")
    val requestAction: String = Sanitizer.sanitize("request")
    val cancelAction: String = Sanitizer.sanitize("cancel")
    val lateCancelAction: String = Sanitizer.sanitize("late-cancel")
    private val checkinAction: String = Sanitizer.sanitize("checkin")
    val selectAction: String = Sanitizer.sanitize("select")
    val favoriteAction: String = Sanitizer.sanitize("favorite")
    val unfavoriteAction: String = Sanitizer.sanitize("unfavorite")
    val selectSearchResultAction: String = Sanitizer.sanitize("select-search-result")
    val useMyLocationAction: String = Sanitizer.sanitize("use-my-location")
}
