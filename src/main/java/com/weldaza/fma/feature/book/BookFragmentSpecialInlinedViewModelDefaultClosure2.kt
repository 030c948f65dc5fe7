/*
 * Supplies the BookViewModel when invoked. It resolves the view model through Koin's fragment
 * getViewModel, passing the stored qualifier, owner supplier and optional parameters.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<BookViewModel> {

    override fun invoke(): BookViewModel {
        // The cast requires callbacks to be a Fragment; any other ComponentCallbacks throws
        // ClassCastException.
        return (callbacks as Fragment).getViewModel(
            qualifier,
            owner,
            parameters
        )
    }
}
