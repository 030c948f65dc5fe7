/*
 * Maps a domain cancellation policy onto the visit cancellation state enum used by the home
 * presentation code.
 */
package app.home.mapping

import com.weldaza.fma.feature.home.presentation.VisitCancellationState
import domain.CancellationPolicy

/**
 * Any policy that matches none of the three subtypes below falls to UNKNOWN.
 */
fun CancellationPolicy.toCancellationState() = when (this) {
    is CancellationPolicy.EarlyCancellable ->
        VisitCancellationState.EARLY_CANCELLABLE

    is CancellationPolicy.LateCancellable ->
        VisitCancellationState.LATE_CANCELLABLE

    is CancellationPolicy.NotCancellable ->
        VisitCancellationState.NOT_CANCELLABLE

    else ->
        VisitCancellationState.UNKNOWN
}
