package com.weldaza.fma.feature.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.feature.profile.domain.SubscriberProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import kotlinx.coroutines.launch
import result.ProfileResult

/** The profile screen's member: the selected member's profile, loaded again on [load]. */
class SubscriberClientProfileViewModel(private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile) : ViewModel() {
    val profile = MutableLiveData<SubscriberProfile?>()

    fun load() {
        viewModelScope.launch {
            (getSelectedSubscriberClientProfile.execute() as? ProfileResult.Success)?.let { profile.value = it.value }
        }
    }
}
