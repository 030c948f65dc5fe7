/*
 * Keeps the sign-in token and identity user id in SharedPreferences. signIn asks the
 * authentication service for credentials and writes both values, and signOut removes both. The
 * getters and isSignedIn read storage on every call, so they reflect the latest edit.
 */
package authstate

import android.content.SharedPreferences
import com.weldaza.fma.feature.authentication.data.AuthenticationService
import com.weldaza.fma.feature.authentication.data.Credentials

/** The member's sign-in state, kept in [local] storage; [credentialsProvider] signs in. */
class AuthStateProvider(
    private val local: SharedPreferences,
    private val credentialsProvider: AuthenticationService,
) {
    val token: String? get() = local.getString(KEY_TOKEN, null)
    val identityUserId: String? get() = local.getString(KEY_IDENTITY_USER_ID, null)

    /**
     * Only the token counts: a stored identity id without a token still reads as signed out.
     */
    fun isSignedIn(): Boolean = token != null

    suspend fun signIn(): Credentials {
        // If this call throws, nothing is written and the stored values stay as they were.
        val credentials = credentialsProvider.signIn()
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so token reads right after return see the new value.
        local.edit()
            .putString(KEY_TOKEN, credentials.token)
            .putString(KEY_IDENTITY_USER_ID, credentials.identityUserId)
            .apply()
        return credentials
    }

    /** Ends the member's session: forgets the token and the identity. */
    fun signOut() {
        local.edit().remove(KEY_TOKEN).remove(KEY_IDENTITY_USER_ID).apply()
    }

    private companion object {
        const val KEY_TOKEN = "auth.token"
        const val KEY_IDENTITY_USER_ID = "auth.identity_user_id"
    }
}
