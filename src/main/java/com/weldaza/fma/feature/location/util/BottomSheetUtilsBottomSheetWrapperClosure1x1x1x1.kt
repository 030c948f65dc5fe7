/*
 * Suspend function value holding one ModalBottomSheetState, so a launched coroutine can run it to
 * hide that sheet.
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that hides the bottom sheet.
@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetUtilsBottomSheetWrapperClosure1x1x1x1(
    val modalBottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is ignored; hide() suspends while the sheet animates to its hidden
        // state.
        modalBottomSheetState.hide()
    }
}
