package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.data.FamilyRepository

/** How the selected member is known at the club's business: the business, and their client id there. */
class GetSelectedUserBusinessLink(
    private val familyRepository: FamilyRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) {
    /** The selected member's link; null when signed out or not one of the family. */
    suspend operator fun invoke(): UserBusinessLink? {
        val selected = getSelectedIdentityUserId()?.value ?: return null
        val member = familyRepository.members().firstOrNull { it.identityUserId == selected } ?: return null
        return UserBusinessLink(UserBusinessAccount(Business(member.businessId), member.clientId))
    }
}

data class UserBusinessLink(val account: UserBusinessAccount)

data class UserBusinessAccount(val business: Business, val clientId: String?)

data class Business(val id: Long)
