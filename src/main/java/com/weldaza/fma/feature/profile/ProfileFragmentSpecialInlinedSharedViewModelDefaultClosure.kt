package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment

class ProfileFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
): () -> eh.a {
    override fun invoke(): eh.a = eh.a.b(
        fragment.requireActivity(),
        fragment.requireActivity()
    )
}
