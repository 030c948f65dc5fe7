/*
 * Builds a Koin ViewModelOwner from the component; the cast throws if it is not a
 * ViewModelStoreOwner, while a missing SavedStateRegistryOwner gives null.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileWalletFragmentSpecialInlinedViewModelDefaultClosure(
    private val callbacks: ComponentCallbacks
): Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(callbacks as ViewModelStoreOwner, (callbacks as? SavedStateRegistryOwner))
}
