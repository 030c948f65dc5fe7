package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner as ViewModelParams

class ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) :
    () -> ViewModelParams {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
