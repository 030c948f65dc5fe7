/*
 * Supplies a ViewModelOwner built from the fragment's hosting activity, so view models resolved
 * through it are shared across that activity.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileMetricsFragmentSpecialInlinedSharedViewModelDefaultClosure(private val fragment: Fragment) :
    () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
