package com.weldaza.fma.feature.navigation.domain.interactor

import locationdata.ClientInfoProvider

/** Whether the member's profile at the selected location is complete, and whether the account is locked. */
class GetSubscriberClientHasRequiredInfo(private val clientInfoProvider: ClientInfoProvider) {

    suspend operator fun invoke(): RequiredInfoState {
        val client = clientInfoProvider.getClientInfo()
        return RequiredInfoState(isComplete = client?.isComplete == true, isLocked = client?.isLocked == true)
    }
}

data class RequiredInfoState(val isComplete: Boolean, val isLocked: Boolean)
