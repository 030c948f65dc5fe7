package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure(private val thisViewModel: ComponentCallbacks) : () -> ViewModelOwner {
    override operator fun invoke(): ViewModelOwner = ViewModelOwner.from(
        thisViewModel as ViewModelStoreOwner,
        thisViewModel as? SavedStateRegistryOwner
    )
}
