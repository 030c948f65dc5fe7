/*
 * Lazily resolves a UserViewModel through Koin's shared view model lookup for the fragment. The
 * qualifier, owner provider and optional parameters are passed through unchanged.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder

class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner lambda picks the store that holds the instance. With the activity owner
        // closure, every fragment of that activity gets the same UserViewModel.
        return fragment.getSharedViewModel<UserViewModel>(qualifier, owner, parameters)
    }
}
