/*
 * Builds analytics breadcrumbs. Each public builder lays its own sanitized values over the
 * caller's extra attributes. buildBreadcrumb then adds type and region, sanitizes the name and
 * keys the map by each AttributeKey's name.
 */
package tracking

import analytics.AnalyticsEvent
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType

data class Breadcrumb(
    override val name: String,
    override val attributes: Map<String, Any>,
) : AnalyticsEvent

/**
 * Extras come first in the +, so these three replace extras under the same keys: an extra Action
 * is lost, and action "Book Class" becomes "book-class".
 */
fun buildFeatureBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any>,
): AnalyticsEvent =
    buildBreadcrumb(
        name,
        type,
        region,
        additionalAttributes + mapOf(
            AttributeKey.Feature to FeatureSanitizer.sanitize(feature),
            AttributeKey.Action to Sanitizer.sanitize(action),
            AttributeKey.Status to StatusSanitizer.sanitize(status),
        ),
    )

fun buildInteractionBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String,
    action: String,
    view: String,
    additionalAttributes: Map<AttributeKey, Any>,
): AnalyticsEvent =
    buildBreadcrumb(
        name,
        type,
        region,
        additionalAttributes + mapOf(
            AttributeKey.Action to Sanitizer.sanitize(action),
            AttributeKey.View to ViewSanitizer.sanitize(view),
        ),
    )

fun buildScreenViewBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String?,
    view: String,
    additionalAttributes: Map<AttributeKey, Any>,
): AnalyticsEvent =
    buildBreadcrumb(name, type, region, additionalAttributes + (AttributeKey.View to ViewSanitizer.sanitize(view)))

private fun buildBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String?,
    attributes: Map<AttributeKey, Any>,
): AnalyticsEvent {
    // Added last, type and region win over same-key attributes. A null region adds nothing and
    // keeps any Region the caller passed, and the type is only lower-cased, not sanitized.
    val all = attributes + listOfNotNull(
        AttributeKey.Type to type.name.lowercase(),
        region?.let { AttributeKey.Region to RegionSanitizer.sanitize(it) },
    )
    return Breadcrumb(NameSanitizer.sanitize(name), all.mapKeys { (key, _) -> key.name })
}
