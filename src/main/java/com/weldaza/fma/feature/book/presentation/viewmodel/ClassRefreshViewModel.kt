package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import com.weldaza.fma.core.functional.LiveEventChannel

/** Asks the class detail to reload its class, once something changed it elsewhere (true: reload). */
class ClassRefreshViewModel {
    private val refresh = LiveEventChannel<Boolean>()

    fun refreshRequired(): LiveData<Boolean> = refresh

    fun requestRefresh() {
        refresh.setValue(true)
    }
}
