package com.weldaza.fma.feature.home.presentation.viewmodel

/** Cancelling a booking: it asks first when the cancel is late, then it succeeds or fails. */
sealed class CancelState {
    data class Cancellable(val isLateCancel: Boolean) : CancelState()
    object Success : CancelState()
    data class Failure(val error: Throwable) : CancelState()
}
