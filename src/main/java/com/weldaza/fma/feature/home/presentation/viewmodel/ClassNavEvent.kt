package com.weldaza.fma.feature.home.presentation.viewmodel

/** Where tapping a visit leads: its class's details, reserving (from a waitlist), or the fallback booking screens. */
sealed class ClassNavEvent {
    abstract val sessionId: Long
    abstract val isWaitlistAvailable: Boolean

    data class Details(override val sessionId: Long, override val isWaitlistAvailable: Boolean) : ClassNavEvent()
    data class Reserve(override val sessionId: Long, override val isWaitlistAvailable: Boolean) : ClassNavEvent()
    data class Failed(override val sessionId: Long, override val isWaitlistAvailable: Boolean) : ClassNavEvent()
}
