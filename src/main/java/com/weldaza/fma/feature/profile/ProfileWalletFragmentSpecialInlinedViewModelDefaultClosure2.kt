package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.a
import parameter.ParametersHolder
import qualifier.Qualifier
import viewmodel.ViewModelOwner

class ProfileWalletFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
): Function0<ViewModel> {
    override fun invoke(): ViewModel =
        callbacks.a(qualifier, ProfileWalletViewModel::class, owner, parameters)
}
