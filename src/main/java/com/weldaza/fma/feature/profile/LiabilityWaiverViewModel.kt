package com.weldaza.fma.feature.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.data.ProfileService
import kotlinx.coroutines.launch
import logging.AppLogger

/** The selected location's liability waiver, and the selected member's agreement to it. */
class LiabilityWaiverViewModel(
    private val service: ProfileService,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) : ViewModel() {
    val text = MutableLiveData<String>()
    val agreed = MutableLiveData(false)

    init {
        viewModelScope.launch {
            runCatching { text.value = service.waiver(getSelectedLocation().id)["text"] }
                .onFailure { AppLogger.error(it, "Could not load the waiver") }
        }
    }

    fun agree() {
        viewModelScope.launch {
            runCatching { agreed.value = service.agreeToWaiver(getSelectedIdentityUserId()?.value).liabilityWaiverAgreed }
                .onFailure { AppLogger.error(it, "Could not record the agreement") }
        }
    }
}
