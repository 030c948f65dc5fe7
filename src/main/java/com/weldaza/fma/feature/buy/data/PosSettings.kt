package com.weldaza.fma.feature.buy.data

/** How the location's catalog is sold and shown, as its POS settings say. */
data class PosSettings(
    val vodPricingBlocked: Boolean,
    val livestreamPricingBlocked: Boolean,
    val showDeals: Boolean,
    val showBookingNote: Boolean,
    val showSessionCount: Boolean,
) {
    fun catalogOptions() = CatalogOptions(vodPricingBlocked, livestreamPricingBlocked)
    fun pricingOptions() = PricingOptions(showDeals)
    fun bookingOptions() = BookingOptions(showBookingNote)
    fun displayOptions() = DisplayOptions(showSessionCount)
}

/** Pricing for on-demand video or livestreams that the location doesn't sell in the app. */
data class CatalogOptions(val vodPricingBlocked: Boolean, val livestreamPricingBlocked: Boolean)

/** Introductory offers are marked as deals. */
data class PricingOptions(val showDeals: Boolean)

/** Buying for a visit says the visit is booked after the purchase. */
data class BookingOptions(val showBookingNote: Boolean)

/** A pricing option shows how many sessions it pays for. */
data class DisplayOptions(val showSessionCount: Boolean)
