package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel

import qualifier.Qualifier
import viewmodel.ViewModelParams

import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersHolder

class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelParams,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return a(fragment, qualifier, UserViewModel::class, owner, parameters)
    }
}
