package breadcrumbs

import tracking.ViewSanitizer

/** The screens that screen-view breadcrumbs name. */
object ScreenIds {
    fun home() = ClickSource("home", ViewSanitizer.sanitize("home"))

    /** The location picker's list of gyms (also the quick picker's). */
    fun locationList() = ClickSource("location-list", ViewSanitizer.sanitize("location-list"))

    fun locationPickerMap() = ClickSource("location-map", ViewSanitizer.sanitize("location-map"))

    fun autocomplete() = ClickSource("location-search", ViewSanitizer.sanitize("location-search"))

    val APPOINTMENT_DETAIL = ClickSource("appointment-detail", ViewSanitizer.sanitize("screen"))
    fun videoCategories() = ClickSource("video-categories", ViewSanitizer.sanitize("video-categories"))
}
