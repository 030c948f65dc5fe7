/*
 * Feature names for breadcrumbs, each passed through FeatureSanitizer.
 */
package breadcrumbs

import tracking.FeatureSanitizer

/** The features that breadcrumbs are grouped by. */
object FeatureNames {
    /**
     * An alias so callers can write FeatureNames.names.booking.
     */
    val names = Names

    object Names {
        val booking: String = FeatureSanitizer.sanitize("booking")
        val cart: String = FeatureSanitizer.sanitize("cart")
        val gymSearch: String = FeatureSanitizer.sanitize("gym-search")
        val simple: String = FeatureSanitizer.sanitize("simple")
    }
    /**
     * These properties are sanitized once, when the object initializes; profile() sanitizes again
     * on each call.
     */
    val CLASS: String = FeatureSanitizer.sanitize("class")
    val WAITLIST: String = FeatureSanitizer.sanitize("waitlist")
    fun profile(): String = FeatureSanitizer.sanitize("profile")
}
