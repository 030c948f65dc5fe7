/*
 * Sends analytics events through one shared instance: each call wraps a name and its string
 * attributes in an anonymous AnalyticsEvent for Analytics.sink.
 */
package com.weldaza.fma.util

import analytics.Analytics
import analytics.AnalyticsEvent

/** The app's analytics events (name and attributes), sent to [Analytics.sink]. */
class AnalyticsTracker private constructor() {

    /**
     * Gives Java callers a name-only overload too.
     */
    @JvmOverloads
    fun trackEvent(name: String, attributes: Map<String, String> = emptyMap()) {
        Analytics.sink.send(object : AnalyticsEvent {
            override val name = name
            override val attributes: Map<String, Any> = attributes
        })
    }

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
