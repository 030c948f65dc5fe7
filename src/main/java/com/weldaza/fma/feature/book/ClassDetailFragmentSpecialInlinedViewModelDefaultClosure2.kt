package com.weldaza.fma.feature.book

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import org.koin.androidx.viewmodel.ext.android.a
import qualifier.Qualifier

class ClassDetailFragmentSpecialInlinedViewModelDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<*>,
    private val parameters: Function0<*>
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return a(
            callbacks,
            qualifier,
            ClassDetailViewModel::class,
            owner,
            parameters
        )
    }

}
