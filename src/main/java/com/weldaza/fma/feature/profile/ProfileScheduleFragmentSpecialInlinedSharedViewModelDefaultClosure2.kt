package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.FragmentExtKt

/**
 * Resolves the shared [UserViewModel] for family member operations.
 */
class ProfileScheduleFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: oh.a?,
    private val owner: () -> eh.a,
    private val parameters: Function0<*>?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return FragmentExtKt.a(
            fragment,
            qualifier,
            UserViewModel::class,
            owner,
            parameters
        )
    }
}
