/*
 * Builds the NavDirections that Home hands to its NavController. Each function pairs one action id
 * with a Bundle of the destination's arguments, made with bundleOf from plain keys. Several
 * destinations read the session under a second key, so the same id goes in as both sessionId and
 * classInstanceId. home() carries no arguments and targets the home graph itself.
 */
package com.weldaza.fma.feature.home.presentation

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationStartArgs
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import android.os.Bundle

/** Where Home navigates (res/xml/nav_graph.xml's actions from home_nav), with their arguments. */
object HomeDirections {

    /**
     * The NavController reads only actionId and arguments, so a plain holder of the two serves
     * every action here that carries arguments.
     */
    private class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /**
     * The start mode travels as AuthenticationStartArgs' own bundle, not under a key chosen here.
     */
    fun authentication(startMode: AuthenticationActivity.StartMode): NavDirections =
        Directions(R.id.action_home_to_authentication, AuthenticationStartArgs(startMode).toBundle())

    fun classDetails(sessionId: Long, isWaitlistAvailable: Boolean, locationData: String): NavDirections =
        Directions(
            R.id.action_home_to_classDetail,
            bundleOf(
                "sessionId" to sessionId, "isWaitlistAvailable" to isWaitlistAvailable, "locationData" to locationData,
                // the class detail's arguments (ClassDetailFragmentArgs): the session is the class occurrence
                "classInstanceId" to sessionId, "region" to locationData,
            ),
        )

    /**
     * Like classDetails but adds isBookingFlow and has no region key.
     */
    fun classBooking(sessionId: Long, isWaitlistAvailable: Boolean, locationData: String, isBookingFlow: Boolean): NavDirections =
        Directions(
            R.id.action_home_to_classBooking,
            bundleOf(
                "sessionId" to sessionId,
                "isWaitlistAvailable" to isWaitlistAvailable,
                "locationData" to locationData,
                "isBookingFlow" to isBookingFlow,
                "classInstanceId" to sessionId,
            ),
        )

    fun bookingFlow(sessionId: Long, isWaitlistAvailable: Boolean, locationData: String): NavDirections =
        Directions(
            R.id.action_home_to_bookingFlow,
            bundleOf(
                "sessionId" to sessionId, "isWaitlistAvailable" to isWaitlistAvailable, "locationData" to locationData,
                // the class detail's arguments (ClassDetailFragmentArgs): the session is the class occurrence
                "classInstanceId" to sessionId, "region" to locationData,
            ),
        )

    /**
     * The fallback receives no location, only the session and whether its waitlist is open.
     */
    fun bookingFallback(sessionId: Long, isWaitlistAvailable: Boolean): NavDirections =
        Directions(
            R.id.action_home_to_bookingFallback,
            bundleOf("sessionId" to sessionId, "isWaitlistAvailable" to isWaitlistAvailable, "classInstanceId" to sessionId),
        )

    /**
     * bundleOf accepts args only if a Bundle can hold its type (for example Parcelable or
     * Serializable) and throws IllegalArgumentException otherwise. The same holds for the promo
     * group in promo().
     */
    fun metrics(args: PerformanceMetricsScreenArgs): NavDirections =
        Directions(R.id.action_home_to_metrics, bundleOf("args" to args))

    /**
     * Uses the graph's own id, home_nav, as the action, with no arguments.
     */
    fun home(): NavDirections = ActionOnlyNavDirections(R.id.home_nav)

    fun navString(url: String): NavDirections = Directions(R.id.action_home_to_webPage, bundleOf("url" to url))

    fun promo(featuredPromos: WapPromoGroupEntity, locationData: String): NavDirections =
        Directions(R.id.action_home_to_promo, bundleOf("featuredPromos" to featuredPromos, "locationData" to locationData))

    /**
     * The request key is passed through unchanged, next to the location data.
     */
    fun quickPicker(requestKey: String, locationData: String): NavDirections =
        Directions(R.id.action_home_to_quickPicker, bundleOf("requestKey" to requestKey, "locationData" to locationData))
}
