package breadcrumbs

import com.mindbodyonline.lumber.breadcrumb.NewRelicLog

/** Logs a breadcrumb of an action on a visit. */
fun logBreadcrumb(
    name: String, type: NewRelicLog.BreadcrumbType, feature: String, location: String, eventType: String, status: String,
    isConfirmed: Boolean, isSpotBooking: Boolean, isEnroll: Boolean, errorMessage: String? = null,
) = NewRelicLog.recordBreadcrumb(
    name,
    mapOf(
        "type" to type.name, "feature" to feature, "location" to location, "eventType" to eventType, "status" to status,
        "isConfirmed" to isConfirmed, "isSpotBooking" to isSpotBooking, "isEnroll" to isEnroll, "errorMessage" to errorMessage.orEmpty(),
    ),
)
