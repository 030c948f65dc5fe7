package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment

import viewmodel.ViewModelParams

class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) :
    () -> ViewModelParams {
    override fun invoke(): ViewModelParams {
        return ViewModelParams.create(fragment.requireActivity(), fragment.requireActivity())
    }
}
