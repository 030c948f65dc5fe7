package com.weldaza.fma.feature.profile.presentation

import domain.Review

/** Whether a visit shows its review: not yet, or the review loaded. */
sealed class VisitUiState {
    object Idle : VisitUiState()
    data class LoadedState(val review: Review) : VisitUiState()
}
