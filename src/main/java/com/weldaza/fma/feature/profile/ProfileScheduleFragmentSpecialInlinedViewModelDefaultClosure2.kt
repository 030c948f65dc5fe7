/*
 * Resolves a ProfileScheduleViewModel through Koin each time it is invoked, passing on the stored
 * qualifier, owner supplier and optional parameter supplier. The owner supplier has the same type
 * as ProfileScheduleFragmentSpecialInlinedViewModelDefaultClosure.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ProfileScheduleViewModel] for the component.
 */
class ProfileScheduleFragmentSpecialInlinedViewModelDefaultClosure2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The component must be a Fragment or this cast throws, and a null qualifier or null
        // parameters are passed to getViewModel unchanged.
        return (componentCallbacks as Fragment).getViewModel<ProfileScheduleViewModel>(
            qualifier,
            owner,
            parameters
        )
    }
}
