/*
 * Composable singleton taking PaddingValues that ignores the padding and emits nothing, for a
 * padded content slot.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentDetailFragmentKtClosure2 : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Intentionally empty
    }
}
