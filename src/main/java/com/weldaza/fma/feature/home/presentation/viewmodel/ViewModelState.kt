package com.weldaza.fma.feature.home.presentation.viewmodel

/** The state of an action a view model runs: idle, or failed with [Error.error]. */
sealed class ViewModelState {
    object Idle : ViewModelState()
    data class Error(val error: Throwable) : ViewModelState()
}
