package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import viewmodel.ViewModelParams

class ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure(private val callbacks: ComponentCallbacks) :
    () -> ViewModelParams {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.create(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
