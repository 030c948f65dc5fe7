/*
 * Wraps a component as a function that builds a Koin ViewModelOwner from it each time it is
 * called.
 */
package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {
    /**
     * The hard cast throws ClassCastException unless callbacks is a ViewModelStoreOwner, while the
     * safe cast passes null when there is no saved-state registry.
     */
    override operator fun invoke(): ViewModelOwner = ViewModelOwner.from(
        callbacks as ViewModelStoreOwner,
        callbacks as? SavedStateRegistryOwner
    )
}
