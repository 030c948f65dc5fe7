package com.weldaza.fma.feature.familyaccounts.domain

import locationdata.ClientInfoProvider

/** The member's client id at the selected location, or null when the member has no account there. */
class GetSelectedSubscriberClientId(private val clientInfoProvider: ClientInfoProvider) {

    suspend operator fun invoke(): Long? = clientInfoProvider.getClientInfo()?.id
}
