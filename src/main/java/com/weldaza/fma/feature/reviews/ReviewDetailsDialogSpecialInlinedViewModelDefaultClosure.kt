package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner as ViewModelParams

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure(private val thisViewModel: ComponentCallbacks) : () -> ViewModelParams {
    override operator fun invoke(): ViewModelParams = ViewModelParams.from(
        thisViewModel as ViewModelStoreOwner,
        thisViewModel as? SavedStateRegistryOwner
    )
}
