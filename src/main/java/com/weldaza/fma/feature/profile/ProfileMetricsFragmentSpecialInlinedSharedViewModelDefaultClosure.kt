package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner as ViewModelParams

class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) :
    () -> ViewModelParams {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
