/*
 * Adapts a sheet's content lambda to the column-scoped slot of a modal bottom sheet. It passes the
 * content a dismiss callback that launches BottomSheetUtilsBottomSheetWrapperClosure1x1x1x1, built
 * with the sheet's state, in the given coroutine scope.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The sheet's content, handed a dismiss action that hides the sheet.
@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetUtilsBottomSheetWrapperClosure1x1(
    private val content: @Composable (dismiss: () -> Unit) -> Unit,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) {
    /**
     * Receives the sheet's column scope, but the content lambda is not given it.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The dismiss callback is not suspending, so each call launches a new coroutine in scope
        // to act on the sheet state.
        content { scope.launch(block = BottomSheetUtilsBottomSheetWrapperClosure1x1x1x1(modalBottomSheetState)) }
    }
}
