package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

class ProfileFragmentSpecialInlinedViewModelDefaultClosure(
    private val callbacks: ComponentCallbacks
): () -> eh.a {
    override fun invoke(): eh.a = eh.a.b(
        callbacks as ViewModelStoreOwner,
        callbacks as? SavedStateRegistryOwner
    )
}
