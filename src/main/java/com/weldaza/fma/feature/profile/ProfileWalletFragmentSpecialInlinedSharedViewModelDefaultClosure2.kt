/*
 * On each call, resolves UserViewModel through Koin for the given fragment, so callers can hold
 * the lookup as a plain function returning ViewModel.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileWalletFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
): Function0<ViewModel> {
    /**
     * The owner supplier decides which ViewModelStoreOwner holds the instance.
     */
    override fun invoke(): ViewModel =
        fragment.getViewModel<UserViewModel>(qualifier, owner, parameters)
}
