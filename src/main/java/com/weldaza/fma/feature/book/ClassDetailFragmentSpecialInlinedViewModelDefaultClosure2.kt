/*
 * Koin factory lambda that resolves a ClassDetailViewModel for the given callbacks object,
 * forwarding the stored qualifier, owner and parameters.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClassDetailFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<*>,
    private val parameters: Function0<*>
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // Casting callbacks to Fragment throws ClassCastException for any non-Fragment
        // ComponentCallbacks, while the function-type casts are unchecked and fail only when used.
        @Suppress("UNCHECKED_CAST")
        return (callbacks as Fragment).getViewModel<ClassDetailViewModel>(
            qualifier,
            owner as () -> ViewModelOwner,
            parameters as (() -> ParametersHolder)?
        )
    }

}
