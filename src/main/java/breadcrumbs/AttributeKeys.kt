/*
 * Provides shared, named attribute keys for tracking; each one is created once, when the object is
 * first accessed.
 */
package breadcrumbs

import tracking.AttributeKey

// Common `AttributeKey` objects
object AttributeKeys {
    val isFavoriteKey = AttributeKey.Named("isFavorite")
    val numberOfGymsKey = AttributeKey.Named("numberOfGyms")
    val isLocationUsageAuthorizedKey = AttributeKey.Named("isLocationUsageAuthorized")
    val bookingForOtherKey = AttributeKey.Named("bookingForOther")
    val notesSubmittedKey = AttributeKey.Named("notesSubmitted")
}
