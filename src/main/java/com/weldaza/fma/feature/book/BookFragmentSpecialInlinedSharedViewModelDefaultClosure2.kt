/*
 * Resolves a UserViewModel through Koin's getSharedViewModel when invoked. It forwards the stored
 * qualifier, owner supplier and optional parameter supplier, and the owner supplier decides which
 * store holds the instance.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<UserViewModel> {

    override fun invoke(): UserViewModel {
        // Nothing is cached here, so every invoke calls into Koin again.
        return fragment.getSharedViewModel(
            qualifier,
            owner,
            parameters
        )
    }
}
