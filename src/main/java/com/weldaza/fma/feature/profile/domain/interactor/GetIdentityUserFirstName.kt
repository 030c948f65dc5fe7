/*
 * Looks up the selected member's first name by matching the selected identity user id against the
 * family members list.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.familyaccounts.data.FamilyRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId

/** The first name of the member the app acts for. */
class GetIdentityUserFirstName(
    private val familyRepository: FamilyRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) {
    suspend operator fun invoke(): String? {
        // Returns null when nobody is selected, and a selected id missing from the family list
        // also yields null.
        val selected = getSelectedIdentityUserId()?.value ?: return null
        return familyRepository.members().firstOrNull { it.identityUserId == selected }?.firstName
    }
}
