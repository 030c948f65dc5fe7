package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner as ViewModelParams

class ClassDetailFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) : Function0<ViewModelParams> {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
    }
}
