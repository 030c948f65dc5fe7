/*
 * Suspend block that parses the livestream URL, built by the view model with a nonce, into a Uri
 * and posts it as a Livestream action event, between loading on and off calls.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import com.weldaza.fma.feature.profile.presentation.ProfileScheduleEvent
import kotlinx.coroutines.CoroutineScope

internal class ProfileScheduleViewModelProcessLivestreamUrlClosure(
    private val loadingEvent: ((Boolean) -> Unit)?,
    private val viewModel: ProfileScheduleViewModel,
    private val livestreamUrl: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null loadingEvent skips both the on and off signals.
        loadingEvent?.invoke(true)
        val uri = Uri.parse(viewModel.buildUriWithNonce(livestreamUrl))
        viewModel.mutableActionEvents.postValue(ProfileScheduleEvent.Livestream(uri))
        loadingEvent?.invoke(false)
    }
}
