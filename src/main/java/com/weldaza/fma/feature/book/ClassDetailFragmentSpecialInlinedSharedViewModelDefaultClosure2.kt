/*
 * Koin factory lambda that resolves a UserViewModel shared with the fragment's owner, passing
 * along the qualifier, owner and parameters it was built with.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: Function0<*>,
    private val parameters: Function0<*>
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The function-type casts are unchecked, so a mismatched lambda fails only when Koin calls
        // it.
        @Suppress("UNCHECKED_CAST")
        return fragment.getSharedViewModel<UserViewModel>(qualifier, owner as () -> ViewModelOwner, parameters as (() -> ParametersHolder)?)
    }
}
