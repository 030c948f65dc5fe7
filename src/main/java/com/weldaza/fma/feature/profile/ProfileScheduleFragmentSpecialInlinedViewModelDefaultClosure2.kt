package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel

/**
 * Resolves the [ProfileScheduleViewModel] for the component.
 */
class ProfileScheduleFragmentSpecialInlinedViewModelDefaultClosure2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: oh.a?,
    private val owner: () -> eh.a,
    private val parameters: Function0<*>?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return org.koin.androidx.viewmodel.ext.android.a.a(
            componentCallbacks,
            qualifier,
            ProfileScheduleViewModel::class,
            owner,
            parameters
        )
    }
}
