/*
 * Whether the member is signed in, as two states.
 */
package com.weldaza.fma.feature.profile.domain

enum class LoginStatus { AUTHENTICATED, UNAUTHENTICATED }
