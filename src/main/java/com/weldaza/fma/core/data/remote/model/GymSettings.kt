package com.weldaza.fma.core.data.remote.model

/** What the selected gym shows of its classes and whether its members may book them in the app. */
data class GymSettings(
    val classDurationAvailable: Boolean?,
    val instructorNameAvailable: Boolean?,
    val spaceInClassAvailable: Boolean?,
    val allowMobileSignUp: Boolean?,
)
