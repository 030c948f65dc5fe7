package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import viewmodel.ViewModelParams

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure(private val thisViewModel: ComponentCallbacks) : () -> ViewModelParams {
    override operator fun invoke(): ViewModelParams = ViewModelParams.create(
        thisViewModel as ViewModelStoreOwner,
        thisViewModel as? SavedStateRegistryOwner
    )
}
