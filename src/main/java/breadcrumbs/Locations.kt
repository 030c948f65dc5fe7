package breadcrumbs

import tracking.RegionSanitizer

/** The regions of the app that breadcrumbs and navigation name as where something happened. */
object Locations {
    fun home(): String = RegionSanitizer.sanitize("home")

    /** The region the member is in now: the app opens on Home. */
    fun current(): String = home()
}
