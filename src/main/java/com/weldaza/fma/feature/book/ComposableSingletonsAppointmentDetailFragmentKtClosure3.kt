/*
 * Composable singleton that renders BookToolbarPreview; Closure5 uses it as the top bar.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentDetailFragmentKtClosure3 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BookToolbarPreview()
    }
}
