package breadcrumbs

import tracking.ViewSanitizer

/** The screen ([name]) and the [view] on it that a breadcrumb comes from. */
data class ClickSource(val name: String, val view: String) {

    /** Click sources of one view. */
    class Factory(private val view: String) {
        fun create(name: String) = ClickSource(name, view)
    }

    companion object {
        val missing = Factory(ViewSanitizer.sanitize("missing"))
    }
}
