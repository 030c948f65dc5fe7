/*
 * Builds a ViewModelOwner from the wrapped component, which can serve as the owner supplier for a
 * view model lookup.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Supplies the default view model owner for the component's viewModel() call.
 */
class ProfileScheduleFragmentSpecialInlinedViewModelDefaultClosure(
    private val componentCallbacks: ComponentCallbacks
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // The cast to ViewModelStoreOwner throws if the component is not one, while a component
        // without a saved-state registry gets null for that part.
        return ViewModelOwner.from(
            componentCallbacks as ViewModelStoreOwner,
            componentCallbacks as? SavedStateRegistryOwner
        )
    }
}
