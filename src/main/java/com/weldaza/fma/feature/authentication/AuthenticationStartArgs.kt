package com.weldaza.fma.feature.authentication

import androidx.core.os.bundleOf

/** How the sign-in screen starts: signing in or creating an account. */
data class AuthenticationStartArgs(val startMode: AuthenticationActivity.StartMode) {
    fun toBundle() = bundleOf("startMode" to startMode.name)
}
