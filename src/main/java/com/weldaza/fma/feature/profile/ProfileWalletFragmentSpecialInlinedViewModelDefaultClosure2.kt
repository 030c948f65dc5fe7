/*
 * Resolves ProfileWalletViewModel through Koin with the qualifier, store-owner supplier and
 * optional parameters, and returns it typed as ViewModel.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileWalletFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
): Function0<ViewModel> {
    /**
     * The cast throws ClassCastException when callbacks is not a Fragment.
     */
    override fun invoke(): ViewModel =
        (callbacks as Fragment).getViewModel<ProfileWalletViewModel>(qualifier, owner, parameters)
}
