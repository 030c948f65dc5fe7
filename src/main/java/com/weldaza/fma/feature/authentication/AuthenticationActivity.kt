// Stand-in for the sign-in service, which is not rebuilt here: it signs in the club's seeded member
// through the API server stand-in and finishes with RESULT_OK (RESULT_CANCELED when that fails).
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import authstate.AuthStateProvider
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AuthenticationActivity : BmaAppCompatActivity() {

    enum class StartMode { LOGIN, CREATE_ACCOUNT }

    private val authStateProvider: AuthStateProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            val result = SuspendComposeResult { authStateProvider.signIn() }
            setResult(if (result is Result.Success) RESULT_OK else RESULT_CANCELED)
            finish()
        }
    }
}
