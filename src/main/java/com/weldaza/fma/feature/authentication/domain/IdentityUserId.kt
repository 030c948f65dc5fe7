package com.weldaza.fma.feature.authentication.domain

/** The member's id at the identity service. */
data class IdentityUserId(val value: String)
