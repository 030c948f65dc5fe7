package com.weldaza.fma.feature.home.presentation.viewmodel

import domain.VisitItem

/** Rating the last visit: review the [Visit.visit], or open the member's [Review.review] of it. */
sealed class ReservationUiEvent {
    data class Visit(val visit: VisitItem) : ReservationUiEvent()
    data class Review(val review: domain.Review) : ReservationUiEvent()
}
