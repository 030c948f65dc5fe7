package com.weldaza.fma.feature.authentication.data

import retrofit2.http.POST

/** The sign-in service's API. */
interface AuthenticationService {
    @POST("auth/signin")
    suspend fun signIn(): Credentials
}

/** A signed-in member's session: the API [token] and the member's identity. */
data class Credentials(
    val token: String,
    val identityUserId: String,
)
