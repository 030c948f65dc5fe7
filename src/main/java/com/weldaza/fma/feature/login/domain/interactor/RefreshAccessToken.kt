package com.weldaza.fma.feature.login.domain.interactor

import authstate.AuthStateProvider

/** Signs the member in again for a new token (with the identity's new details); nothing when signed out. */
class RefreshAccessToken(private val authStateProvider: AuthStateProvider) {
    suspend operator fun invoke() {
        if (authStateProvider.isSignedIn()) authStateProvider.signIn()
    }
}
