package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.a

class ProfileFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: oh.a?,
    private val owner: () -> eh.a,
    private val parameters: (() -> Any?)?,
): () -> ViewModel {
    override fun invoke(): ViewModel {
        return callbacks.a(
            qualifier,
            SubscriberClientProfileViewModel::class,
            owner,
            parameters
        )
    }
}
