package com.weldaza.fma.feature.navigation.domain.interactor

import locationdata.ClientInfoProvider

/** Whether the member's profile at the selected location is complete, whether the account is locked and whether it has the billing info the gym needs. */
class GetSubscriberClientHasRequiredInfo(private val clientInfoProvider: ClientInfoProvider) {

    suspend operator fun invoke(): RequiredInfoState {
        val client = clientInfoProvider.getClientInfo()
        return RequiredInfoState(isComplete = client?.isComplete == true, isLocked = client?.isLocked == true,
            hasBillingInfo = client?.hasBillingInfo != false)
    }
}

data class RequiredInfoState(val isComplete: Boolean, val isLocked: Boolean, val hasBillingInfo: Boolean = true)
