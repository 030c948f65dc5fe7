/*
 * Resolves a UserViewModel through Koin for the given fragment, forwarding the qualifier, owner
 * supplier and parameter supplier unchanged. When the owner supplies an activity-based
 * ViewModelOwner, fragments of that activity receive the same instance.
 */
package com.weldaza.fma.feature.profile

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProfileFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
): () -> ViewModel {
    override fun invoke(): ViewModel {
        // The type argument fixes which definition is resolved, and the result is returned typed
        // only as ViewModel.
        return fragment.getViewModel<UserViewModel>(
            qualifier,
            owner,
            parameters
        )
    }
}
