package com.weldaza.fma.feature.empty.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.centralymca.R
import h3.SnackbarMessage

/** A screen's empty (error) state: whether it shows, and its message. */
class EmptyScreenViewModel : ViewModel() {
    val isShown = MutableLiveData(false)
    private val messageData = MutableLiveData(R.string.empty_message)

    val message: LiveData<Int> = messageData

    /** The content couldn't be had: the network is out of reach. */
    fun showEmptyState() {
        messageData.value = R.string.generic_error_message_network_unavailable
        isShown.value = true
    }

    /** The content couldn't be had: [message] says why. */
    fun showSnackbar(message: SnackbarMessage) {
        messageData.value = message.messageRes
        isShown.value = true
    }

    fun hide() {
        isShown.value = false
    }
}
