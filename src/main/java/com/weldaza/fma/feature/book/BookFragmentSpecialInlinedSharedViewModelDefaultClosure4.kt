/*
 * Resolves a LocationQuickPickerViewModel through Koin's getSharedViewModel when invoked,
 * forwarding the stored qualifier, owner supplier and optional parameter supplier.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookFragmentSpecialInlinedSharedViewModelDefaultClosure4(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LocationQuickPickerViewModel> {

    override fun invoke(): LocationQuickPickerViewModel {
        // The owner lambda is passed uncalled, so the store it names is looked up only during this
        // resolution.
        return fragment.getSharedViewModel(
            qualifier,
            owner,
            parameters
        )
    }
}
