package com.weldaza.fma.core.domain

/** A member's client id at a business; empty when there is none. */
data class SubscriberClientId(val value: String) {
    companion object {
        fun from(clientId: String?) = SubscriberClientId(clientId.orEmpty())
    }
}
