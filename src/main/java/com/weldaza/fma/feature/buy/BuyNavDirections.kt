package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationStartArgs

/** Where the Buy tab navigates. */
object BuyNavDirections {
    /** The sign-in screen, signing in or creating an account. */
    fun toAuthentication(startMode: AuthenticationActivity.StartMode): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_buy_to_authentication
        // The start mode goes to the sign-in screen as its arguments bundle. That screen reads it
        // back through AuthenticationStartArgs.
        override val arguments: Bundle = AuthenticationStartArgs(startMode).toBundle()
    }
}
