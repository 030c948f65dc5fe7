/*
 * Builds analytics breadcrumbs for booking, class booking, gym search, cart, bug and generic
 * flows, and hands them to Analytics.sink.send. The typed log functions gather optional attributes
 * into a map keyed by AttributeKey. They then pass it to dispatchBreadcrumb, which picks a
 * feature, screen-view or interaction sender by BreadcrumbType and fills any missing region,
 * feature, action, status or screen with a sanitized placeholder. The log*Event and log*Detailed
 * wrappers run their text fields through the matching sanitizers first, while the send* functions
 * forward values as given.
 */
package breadcrumbs

import analytics.Analytics
import analytics.AnalyticsEvent
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import java.util.Locale
import tracking.AttributeKey
import tracking.Breadcrumb
import tracking.FeatureSanitizer
import tracking.NameSanitizer
import tracking.RegionSanitizer
import tracking.Sanitizer
import tracking.StatusSanitizer
import tracking.ViewSanitizer
import tracking.buildFeatureBreadcrumb
import tracking.buildInteractionBreadcrumb
import tracking.buildScreenViewBreadcrumb

/**
 * Maps a numeric bookability status to a kebab-case label, and anything outside 0 to 20 falls to
 * "not specified". For example, 6 gives "waitlistable", while 21 or -1 gives "not specified".
 * logClassBookingBreadcrumb uses it to turn bookabilityStatusId into the BookabilityStatus
 * attribute.
 */
fun bookabilityLabel(status: Int): String =
        when (status) {
            0 -> "error"
            1 -> "bookable"
            2 -> "booked"
            3 -> "booked-at-this-time"
            4 -> "outside-booking-window"
            5 -> "online-capacity-full"
            6 -> "waitlistable"
            7 -> "overlapping-waitlist-restriction"
            8 -> "payment-required"
            9 -> "unavailable"
            10 -> "prerequisites-not-met"
            11 -> "no-online-booking"
            12 -> "cannot-cancel"
            13 -> "waitlisted"
            14 -> "late-cancelable"
            15 -> "late-cancelled"
            16 -> "signed-in"
            17 -> "pay-waitlist"
            18 -> "possible-cross-region-payment"
            19 -> "class-full"
            20 -> "possible-cross-region-waitlist"
            else -> "not specified"
        }

/**
 * Rekeys each attribute by its AttributeKey name so the Breadcrumb carries plain string keys. If
 * two keys share a name, mapKeys keeps the value that comes later in iteration order.
 */
fun createBreadcrumb(name: String, additionalAttributes: Map<AttributeKey, Any>): AnalyticsEvent {
    val attributes = mutableMapOf<String, Any>().apply {
        val attrs = additionalAttributes.mapKeys { (k, _) -> k.name }
        putAll(attrs)
    }
    return Breadcrumb(name, attributes)
}

/**
 * Booking breadcrumbs always use the booking feature name. Null optional flags are left out of the
 * attribute map instead of being recorded as null.
 */
fun logBookingBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String? = null,
    screen: ClickSource? = null,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    bookabilityStatus: String? = null,
    bookingForOther: Boolean? = null,
    notesSubmitted: Boolean? = null,
) {
    // The map is mutable because dispatchBreadcrumb adds the error message into it before sending.
    val otherAttributes: MutableMap<AttributeKey, Any> = mutableMapOf()
    bookabilityStatus?.let { otherAttributes[AttributeKey.BookabilityStatus] = it }
    bookingForOther?.let { otherAttributes[AttributeKeys.bookingForOtherKey] = it }
    notesSubmitted?.let { otherAttributes[AttributeKeys.notesSubmittedKey] = it }

    dispatchBreadcrumb(
        name = name,
        type = type,
        feature = FeatureNames.names.booking,
        region = region,
        screen = screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = otherAttributes,
    )
}

/**
 * Routes one breadcrumb to the sender for its type, substituting a sanitized "Missing ..."
 * placeholder for each absent value that the chosen sender needs. It writes into the caller's map,
 * and any BreadcrumbType besides the three handled here is dropped without sending.
 */
private fun dispatchBreadcrumb(
    name: String,
    type: BreadcrumbType,
    feature: String?,
    region: String?,
    screen: ClickSource?,
    action: String?,
    status: String?,
    errorMessage: String?,
    additionalAttributes: MutableMap<AttributeKey, Any>,
) {
    // Added before the branch so that feature, screen-view and interaction breadcrumbs all carry
    // the error message.
    errorMessage?.let { additionalAttributes[AttributeKey.ErrorMessage] = it }

    when (type) {
        BreadcrumbType.FEATURE ->
            sendFeatureBreadcrumb(
                name,
                region ?: RegionSanitizer.sanitize("Missing region value"),
                feature ?: FeatureSanitizer.sanitize("Missing feature value"),
                action ?: Sanitizer.sanitize("Missing action value"),
                status ?: StatusSanitizer.sanitize("Missing status value"),
                additionalAttributes,
            )
        // Screen views ignore name, feature, action and status. The sent name and view come from
        // the ClickSource, or from the placeholder ClickSource when screen is null.
        BreadcrumbType.SCREEN_VIEW ->
            sendScreenViewBreadcrumb(
                screen ?: ClickSource.missing.create("Missing screen value"),
                region ?: RegionSanitizer.sanitize("Missing region value"),
                additionalAttributes,
            )
        // Interactions take their view from the screen's view string and ignore feature and
        // status. Both the real and the placeholder view pass through ViewSanitizer.
        BreadcrumbType.INTERACTION ->
            sendInteractionBreadcrumb(
                name,
                region = (region ?: RegionSanitizer.sanitize("Missing region value")),
                action = (action ?: Sanitizer.sanitize("Missing action value")),
                view = if (screen != null) ViewSanitizer.sanitize(screen.view) else ViewSanitizer.sanitize("Missing view value"),
                additionalAttributes = additionalAttributes,
            )
        else -> Unit
    }
}

/**
 * For example, bugNumber "42" yields the sanitized name "Bug 42". The status is stored
 * unsanitized, and the event is built through createBreadcrumb rather than one of the typed
 * builders.
 */
fun logBugBreadcrumb(bugNumber: String, status: String) {
    val name = "Bug $bugNumber"
            .let(NameSanitizer::sanitize)
    val attributes: Map<AttributeKey, Any> = mapOf(AttributeKey.Status to status)

    Analytics.sink.send(createBreadcrumb(name, attributes))
}

/**
 * Every attribute is sent as a string, and any absent client, cart or locale field becomes an
 * empty string, so the attribute key set is the same on every call. For example, a cart with 3
 * items and 2 payments gives ItemCount "3", PaymentCount "2" and PaymentType taken from the first
 * payment's method. Region and status are not sanitized here.
 */
fun logCartBreadcrumb(
    name: String,
    region: String?,
    status: String,
    clientId: Int?,
    cart: Cart?,
    studioLocale: Locale?,
) {
    Analytics.sink.send(
        buildFeatureBreadcrumb(
            name,
            BreadcrumbType.FEATURE,
            region,
            FeatureNames.names.cart,
            Sanitizer.sanitize(""),
            status,
            mapOf(
                AttributeKey.CartId to (cart?.id ?: ""),
                AttributeKey.SalesRepId to (cart?.salesRep?.user?.id?.toString() ?: ""),
                AttributeKey.ClientId to (clientId?.toString() ?: ""),
                AttributeKey.LocationId to (cart?.location?.locationId?.toString() ?: ""),
                AttributeKey.Country to (studioLocale?.country ?: ""),
                AttributeKey.ItemCount to (cart?.items?.size?.toString() ?: ""),
                AttributeKey.PaymentCount to (cart?.payments?.size?.toString() ?: ""),
                AttributeKey.PaymentType to (cart?.payments?.firstOrNull()?.paymentMethod?.type ?: ""),
                AttributeKey.CartTotal to (cart?.cartTotal?.toString() ?: ""),
            ),
        ),
    )
}

/**
 * Sanitizes the name, the status and a non-null region before delegating. clientId, cart and
 * locale pass through unchanged.
 */
fun logCartEvent(
    name: String,
    region: String?,
    status: String,
    clientId: Int?,
    cart: Cart?,
    studioLocale: Locale?,
) =
    logCartBreadcrumb(
        name.let(NameSanitizer::sanitize),
        region?.let(RegionSanitizer::sanitize),
        status.let(StatusSanitizer::sanitize),
        clientId,
        cart,
        studioLocale,
    )

/**
 * Unlike logBookingBreadcrumb, the three class flags are always recorded, false by default. The
 * feature comes from the caller, so a null feature on a FEATURE breadcrumb gets the placeholder.
 * For example, bookabilityStatusId 5 is stored as "online-capacity-full".
 */
fun logClassBookingBreadcrumb(
    name: String,
    type: BreadcrumbType,
    feature: String? = null,
    region: String,
    screen: ClickSource? = null,
    action: String? = null,
    status: String? = null,
    bookabilityStatusId: Int? = null,
    isLivestream: Boolean = false,
    isPickASpot: Boolean = false,
    isSingleDayEnrollment: Boolean = false,
    errorMessage: String? = null,
    bookingForOther: Boolean? = null,
) {
    val attributes: MutableMap<AttributeKey, Any> = mutableMapOf<AttributeKey, Any>().apply {
        this[AttributeKey.IsLivestream] = isLivestream
        this[AttributeKey.IsPickASpot] = isPickASpot
        this[AttributeKey.IsSingleDayEnrollment] = isSingleDayEnrollment

        bookabilityStatusId?.let { this[AttributeKey.BookabilityStatus] = bookabilityLabel(it) }
        bookingForOther?.let { this[AttributeKeys.bookingForOtherKey] = it }
    }

    dispatchBreadcrumb(
        name = name,
        type = type,
        feature = feature,
        region = region,
        screen = screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = attributes,
    )
}

/**
 * Sends a feature breadcrumb with its values as given. Callers that need sanitizing go through
 * logFeatureEventDetailed.
 */
fun sendFeatureBreadcrumb(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap(),
) {
    Analytics.sink.send(
        buildFeatureBreadcrumb(
            name,
            BreadcrumbType.FEATURE,
            region,
            feature,
            action,
            status,
            additionalAttributes,
        ),
    )
}

/**
 * Same as logFeatureEventDetailed with no extra attributes.
 */
fun logFeatureEvent(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String,
) =
    logFeatureEventDetailed(name, region, feature, action, status)

/**
 * Sanitizes each text field with its own sanitizer, and a null region stays null.
 * additionalAttributes are forwarded untouched.
 */
fun logFeatureEventDetailed(
    name: String,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap(),
) =
    sendFeatureBreadcrumb(
        name.let(NameSanitizer::sanitize),
        region?.let(RegionSanitizer::sanitize),
        feature.let(FeatureSanitizer::sanitize),
        action.let(Sanitizer::sanitize),
        status.let(StatusSanitizer::sanitize),
        additionalAttributes,
    )

/**
 * Builds and sends an interaction breadcrumb with its values as given. dispatchBreadcrumb is the
 * caller that supplies placeholders.
 */
fun sendInteractionBreadcrumb(
    name: String,
    region: String,
    action: String,
    view: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap(),
) {
    Analytics.sink.send(
        buildInteractionBreadcrumb(
            name,
            BreadcrumbType.INTERACTION,
            region,
            action,
            view,
            additionalAttributes,
        ),
    )
}

/**
 * Gym search breadcrumbs always use the gym search feature name, and null flags are omitted.
 * numberOfGyms is stored as an Int, not a string.
 */
fun logGymSearchBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String? = null,
    screen: ClickSource? = null,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
    isFavorite: Boolean? = null,
    numberOfGyms: Int? = null,
    isLocationUsageAuthorized: Boolean? = null,
) {
    val otherAttributes : MutableMap<AttributeKey, Any> = mutableMapOf()
    isFavorite?.let { otherAttributes[AttributeKeys.isFavoriteKey] = it }
    numberOfGyms?.let { otherAttributes[AttributeKeys.numberOfGymsKey] = it }
    isLocationUsageAuthorized?.let { otherAttributes[AttributeKeys.isLocationUsageAuthorizedKey] = it }

    dispatchBreadcrumb(
        name = name,
        type = type,
        feature = FeatureNames.names.gymSearch,
        region = region,
        screen = screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = otherAttributes,
    )
}

/**
 * The breadcrumb name comes from screenView.name and the view from screenView.view, so one
 * ClickSource fixes both.
 */
fun sendScreenViewBreadcrumb(
    screenView: ClickSource,
    region: String?,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap(),
) {
    Analytics.sink.send(
        buildScreenViewBreadcrumb(
            screenView.name,
            BreadcrumbType.SCREEN_VIEW,
            region,
            screenView.view,
            additionalAttributes,
        ),
    )
}

/**
 * Shortcut for logScreenViewDetailed with no extra attributes.
 */
fun logScreenView(
    screenView: ClickSource,
    region: String,
) {
    logScreenViewDetailed(screenView, region)
}

/**
 * Only the region is sanitized. The ClickSource and the attributes pass through unchanged.
 */
fun logScreenViewDetailed(
    screenView: ClickSource,
    region: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap(),
) =
    sendScreenViewBreadcrumb(
        screenView,
        region.let(RegionSanitizer::sanitize),
        additionalAttributes,
    )

/**
 * Uses the simple feature name and a fresh empty map, so the only possible extra attribute is the
 * error message that dispatchBreadcrumb adds.
 */
fun logSimpleBreadcrumb(
    name: String,
    type: BreadcrumbType,
    region: String? = null,
    screen: ClickSource? = null,
    action: String? = null,
    status: String? = null,
    errorMessage: String? = null,
) {
    dispatchBreadcrumb(
        name = name,
        type = type,
        feature = FeatureNames.names.simple,
        region = region,
        screen = screen,
        action = action,
        status = status,
        errorMessage = errorMessage,
        additionalAttributes = mutableMapOf(),
    )
}
