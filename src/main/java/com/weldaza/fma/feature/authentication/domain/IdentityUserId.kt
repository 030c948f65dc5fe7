package com.weldaza.fma.feature.authentication.domain

/** The id of a member's sign-in identity. */
data class IdentityUserId(val value: String) {
    companion object {
        @JvmStatic
        fun empty() = IdentityUserId("")
    }
}
