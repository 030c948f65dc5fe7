package com.weldaza.fma.feature.home.presentation.viewmodel

import android.net.Uri

/** Joining a class's livestream: open at [Ready.uri], not open yet, or over. */
sealed class LiveStreamState {
    data class Ready(val uri: Uri) : LiveStreamState()
    object TooEarly : LiveStreamState()
    object Ended : LiveStreamState()
}
