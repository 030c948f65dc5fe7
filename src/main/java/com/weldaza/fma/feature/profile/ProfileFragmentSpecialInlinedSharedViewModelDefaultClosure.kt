/*
 * Supplies a ViewModelOwner built from the fragment's host activity, so view models resolved
 * through it are scoped to that activity. requireActivity throws if the fragment is not attached.
 */
package com.weldaza.fma.feature.profile

import org.koin.androidx.viewmodel.ViewModelOwner
import androidx.fragment.app.Fragment

class ProfileFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
): () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        fragment.requireActivity(),
        fragment.requireActivity()
    )
}
