package breadcrumbs

import tracking.RegionSanitizer

/** The regions of the app that breadcrumbs and navigation name as where something happened. */
object Locations {
    fun home(): String = RegionSanitizer.sanitize("home")

    /** The region the member is in now: the app opens on Home. */
    fun current(): String = home()

    fun book(): String = RegionSanitizer.sanitize("book")

    fun more(): String = RegionSanitizer.sanitize("more")

    fun categories(): String = RegionSanitizer.sanitize("categories")

    fun videoCategories(): String = RegionSanitizer.sanitize("video-categories")

    /** Where the member is when the Videos tab opens: the location the app runs for. */
    fun currentLocation(): String = videoCategories()

    /** What the quick picker marks as the region it was opened from. */
    fun selectedLocation(): String = videoCategories()
    fun myBookingsOnProfile(): String = RegionSanitizer.sanitize("my-bookings")
    fun editProfile(): String = RegionSanitizer.sanitize("edit-profile")
}
