package com.weldaza.fma.feature.profile.domain.interactor

import locationdata.ClientInfoProvider

/** The member's check-in id at the selected location (shown for the front desk to scan), or null. */
class GetPrimarySubscriberClientCheckInId(private val clientInfoProvider: ClientInfoProvider) {

    suspend fun execute(): String? = clientInfoProvider.getClientInfo()?.checkInId
}
