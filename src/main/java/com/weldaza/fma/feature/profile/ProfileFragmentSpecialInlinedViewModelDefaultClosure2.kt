/*
 * Resolves a SubscriberClientProfileViewModel through Koin, forwarding the qualifier, owner
 * supplier and parameter supplier, and returns it typed as ViewModel.
 */
package com.weldaza.fma.feature.profile

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import androidx.fragment.app.Fragment
import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ProfileFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?,
): () -> ViewModel {
    override fun invoke(): ViewModel {
        // The cast requires callbacks to be a Fragment, and any other ComponentCallbacks
        // implementation throws ClassCastException here.
        return (callbacks as Fragment).getViewModel<SubscriberClientProfileViewModel>(
            qualifier,
            owner,
            parameters
        )
    }
}
