package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment

/**
 * Supplies the default view model owner for a shared view model, backed by the fragment's activity.
 */
class ProfileScheduleFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> eh.a {
    override fun invoke(): eh.a {
        return eh.a.c.b(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
