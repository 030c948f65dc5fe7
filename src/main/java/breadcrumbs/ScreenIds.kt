package breadcrumbs

import tracking.ViewSanitizer

/** The screens that screen-view breadcrumbs name. */
object ScreenIds {
    fun home() = ClickSource("home", ViewSanitizer.sanitize("home"))
}
