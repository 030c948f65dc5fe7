package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import owner.ViewModelParams

class ClassDetailFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) : Function0<ViewModelParams> {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.from(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
