/*
 * Lazily resolves the screen's own ProfileMetricsViewModel through Koin. The owner provider
 * decides which store keeps the instance, and the qualifier and parameters are forwarded
 * unchanged.
 */
package com.weldaza.fma.feature.profile

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModel

import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder

class ProfileMetricsFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> ViewModel {
    override fun invoke(): ViewModel {
        // callbacks must be a Fragment, or this cast throws ClassCastException before Koin is
        // reached.
        return (callbacks as Fragment).getViewModel<ProfileMetricsViewModel>(qualifier, owner, parameters)
    }
}
