package com.weldaza.fma.feature.location.domain

import domain.GymLocation
import h1.GymSettings

/** The selected gym: its location, its club, its settings and its check-in service. */
data class GymInfo(
    val location: GymLocation,
    val clubId: Int,
    val settings: GymSettings,
    val connect: ConnectSettings,
) {
    val locationId: Long get() = location.id

    fun toGymSettings(): GymSettings = settings
}

/** The gym's check-in service. */
data class ConnectSettings(val isCheckInEnabled: Boolean)
