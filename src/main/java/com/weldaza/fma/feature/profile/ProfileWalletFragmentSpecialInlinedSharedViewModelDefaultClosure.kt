/*
 * Builds a Koin view model owner from the fragment's host activity, so resolved view models are
 * shared at activity scope.
 */
package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ProfileWalletFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
): Function0<ViewModelOwner> {
    /**
     * requireActivity throws when the fragment is not attached, so call this only after
     * attachment.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
}
