package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as ViewModelParams

class ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) : Function0<ViewModelParams> {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.from(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
