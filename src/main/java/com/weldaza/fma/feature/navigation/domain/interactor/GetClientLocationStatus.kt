package com.weldaza.fma.feature.navigation.domain.interactor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng

/** The device's position for the location picker: known only when the member let the app use location. */
class GetClientLocationStatus(private val context: Context) {

    fun isLocationGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** The device's last known position, or null when it isn't known or location may not be used. */
    @SuppressLint("MissingPermission")
    operator fun invoke(): LatLng? {
        if (!isLocationGranted()) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?.let { LatLng(it.latitude, it.longitude) }
    }
}
