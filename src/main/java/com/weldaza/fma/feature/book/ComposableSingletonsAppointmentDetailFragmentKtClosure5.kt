/*
 * Composable singleton that builds an AppointmentDetailScaffold with the toolbar-preview singleton
 * as top bar and the location-picker-preview singleton as content.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentDetailFragmentKtClosure5 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AppointmentDetailScaffold(
            topBar = ComposableSingletonsAppointmentDetailFragmentKtClosure3,
            content = ComposableSingletonsAppointmentDetailFragmentKtClosure4
        )
    }
}
