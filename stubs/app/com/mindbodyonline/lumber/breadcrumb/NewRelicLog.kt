// Stand-in for the maker's logging library (com.mindbodyonline.lumber), whose NewRelicLog records
// breadcrumbs in New Relic. New Relic can't be had here: each breadcrumb is written to the Android log.
package com.mindbodyonline.lumber.breadcrumb

import android.util.Log

object NewRelicLog {
    const val TAG = "NewRelic"

    enum class BreadcrumbType { FEATURE, INTERACTION, SCREEN_VIEW }

    @JvmStatic
    fun recordBreadcrumb(name: String, attributes: Map<String, Any>) {
        Log.i(TAG, "breadcrumb $name $attributes")
    }
}
