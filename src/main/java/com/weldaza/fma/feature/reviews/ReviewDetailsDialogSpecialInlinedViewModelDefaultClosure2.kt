package com.weldaza.fma.feature.reviews

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import org.koin.androidx.viewmodel.ext.android.a
import org.koin.core.parameter.ParametersHolder
import qualifier.Qualifier
import viewmodel.ViewModelParams

class ReviewDetailsDialogSpecialInlinedViewModelDefaultClosure2(
    private val thisViewModel: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelParams,
    private val parameters: () -> ParametersHolder
) : () -> ReviewDetailsViewModel {
    override operator fun invoke(): ReviewDetailsViewModel = thisViewModel.a(
        qualifier,
        ReviewDetailsViewModel::class,
        owner,
        parameters
    )
}
