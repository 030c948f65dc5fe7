package com.weldaza.fma.core.domain

/** The business (subscriber) a location belongs to. */
data class LocationSubscriber(val id: Long) {
    companion object {
        fun from(id: Long) = LocationSubscriber(id)
    }
}
