package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.centralymca.R

/**
 * Shows the live stream icon only for the join live stream action.
 */
internal class ClassDetailViewModelPrimaryActionIconClosure1x1(private val data: MediatorLiveData<Int?>) :
    (Int?) -> Unit {
    override fun invoke(value: Int?) {
        this.data.value = when (value) {
            R.string.action_join_live_stream -> R.drawable.ic_livestream
            else -> null
        }
    }
}
