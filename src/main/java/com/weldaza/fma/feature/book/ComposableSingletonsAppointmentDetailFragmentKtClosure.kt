/*
 * Composable singleton lambda that emits nothing, for a slot that needs empty content.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentDetailFragmentKtClosure : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Intentionally empty
    }
}
