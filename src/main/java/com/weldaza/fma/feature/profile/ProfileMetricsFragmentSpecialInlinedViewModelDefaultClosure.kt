/*
 * Builds a ViewModelOwner from the callbacks object itself, so the view model is scoped to that
 * component rather than its activity.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) :
    () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // The store owner cast throws if callbacks is not a ViewModelStoreOwner. The saved state
        // cast yields null instead.
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
