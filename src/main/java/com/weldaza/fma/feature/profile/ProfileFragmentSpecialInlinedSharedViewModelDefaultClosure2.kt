package com.weldaza.fma.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.ext.android.a

class ProfileFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: oh.a?,
    private val owner: () -> eh.a,
    private val parameters: (() -> Any?)?
): () -> ViewModel {
    override fun invoke(): ViewModel {
        return fragment.a(
            qualifier,
            UserViewModel::class,
            owner,
            parameters
        )
    }
}
