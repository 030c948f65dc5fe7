package com.weldaza.fma.feature.home.presentation.viewmodel

/** Leaving a waitlist: asked to leave, left, or it failed. */
sealed class WaitlistState {
    object Left : WaitlistState()
    object Confirmed : WaitlistState()
    data class Failure(val error: Throwable) : WaitlistState()
}
