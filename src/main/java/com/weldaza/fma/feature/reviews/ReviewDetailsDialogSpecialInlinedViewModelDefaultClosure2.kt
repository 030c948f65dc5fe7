/*
 * Wraps a component, an optional qualifier and two deferred suppliers as a function that resolves
 * a ReviewDetailsViewModel through Koin on each call. The owner and parameters suppliers are
 * handed on without being called here.
 */
package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: () -> ParametersHolder
) : () -> ReviewDetailsViewModel {
    /**
     * The cast throws ClassCastException when callbacks is not a Fragment.
     */
    override operator fun invoke(): ReviewDetailsViewModel = (callbacks as Fragment).getViewModel(
        qualifier,
        owner,
        parameters
    )
}
