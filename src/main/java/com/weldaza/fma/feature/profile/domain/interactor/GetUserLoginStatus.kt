/*
 * Maps the auth state provider's signed-in flag to a LoginStatus, with a Boolean shortcut for
 * callers.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import authstate.AuthStateProvider
import com.weldaza.fma.feature.profile.domain.LoginStatus

/** Whether a member is signed in. */
class GetUserLoginStatus(private val authStateProvider: AuthStateProvider) {

    operator fun invoke(): LoginStatus =
        if (authStateProvider.isSignedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED

    /**
     * True only for AUTHENTICATED, and it reads the auth state afresh on each call.
     */
    fun isLoggedIn(): Boolean = invoke() == LoginStatus.AUTHENTICATED
}
