package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.buy.data.ClientState
import com.weldaza.fma.feature.buy.data.Pass
import com.weldaza.fma.feature.buy.data.PosService
import kotlinx.coroutines.launch

/** The checkout's member (the client the sale goes to) and the member's passes after a sale. */
class PosCheckoutViewModel(private val posService: PosService) : ViewModel() {

    var clientState = ClientState(null)
        private set

    private val _passes = MutableLiveData<List<Pass>>()
    val passes: LiveData<List<Pass>> = _passes

    init {
        viewModelScope.launch {
            (SuspendComposeResult { posService.client() } as? Result.Success)?.let { clientState = it.value }
        }
    }

    /** A sale went through: reloads the member's passes, which now hold what was bought. */
    fun refreshAfterCheckout() {
        viewModelScope.launch {
            (SuspendComposeResult { posService.passes() } as? Result.Success)?.let { _passes.value = it.value }
        }
    }
}
