/*
 * Suspend callback that ignores the Result it receives and only switches the loading indicator
 * off.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.core.functional.Result

internal class ProfileScheduleViewModelCancelClosure2(
    private val loadingEvent: (Boolean) -> Unit,
) : suspend (Result<Boolean>) -> Unit {

    override suspend fun invoke(result: Result<Boolean>) {
        loadingEvent.invoke(false)
    }
}
