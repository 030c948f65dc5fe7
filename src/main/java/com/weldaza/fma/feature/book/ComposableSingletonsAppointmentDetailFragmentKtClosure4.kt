/*
 * Composable singleton taking PaddingValues that renders LocationPickerViewPreview and ignores the
 * padding; Closure5 passes it as content.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.weldaza.fma.feature.location.LocationPickerViewPreview

internal object ComposableSingletonsAppointmentDetailFragmentKtClosure4 : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        LocationPickerViewPreview()
    }
}
