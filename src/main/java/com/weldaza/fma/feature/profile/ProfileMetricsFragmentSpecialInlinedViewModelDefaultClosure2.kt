package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModel

import qualifier.Qualifier
import viewmodel.ViewModelParams

import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersHolder

class ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelParams,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> ViewModel {
    override fun invoke(): ViewModel {
        return a(callbacks, qualifier, ProfileMetricsViewModel::class, owner, parameters)
    }
}
