package com.weldaza.fma.feature.location.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.weldaza.fma.util.usesMetric
import java.util.Locale

/** Distance in metres between [from] (latitude to longitude) and the point [latitude], [longitude]. */
fun calculateDistance(from: Pair<Double, Double>, latitude: Double, longitude: Double): Double {
    val results = FloatArray(1)
    Location.distanceBetween(from.first, from.second, latitude, longitude, results)
    return results[0].toDouble()
}

object UtilLocation {
    private const val METRES_PER_KILOMETRE = 1000.0
    private const val METRES_PER_MILE = 1609.344

    /** Distance from [from] to the point, in kilometres or miles as the device's locale measures. */
    fun distanceInLocaleUnits(from: LatLng, latitude: Double, longitude: Double): Double {
        val metres = calculateDistance(from.latitude to from.longitude, latitude, longitude)
        return metres / if (Locale.getDefault().usesMetric) METRES_PER_KILOMETRE else METRES_PER_MILE
    }
}
