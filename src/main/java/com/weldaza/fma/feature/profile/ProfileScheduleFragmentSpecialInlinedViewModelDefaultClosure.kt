package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Supplies the default view model owner for the component's viewModel() call.
 */
class ProfileScheduleFragmentSpecialInlinedViewModelDefaultClosure(
    private val componentCallbacks: ComponentCallbacks
) : () -> eh.a {
    override fun invoke(): eh.a {
        return eh.a.c.b(
            componentCallbacks as ViewModelStoreOwner,
            componentCallbacks as? SavedStateRegistryOwner
        )
    }
}
