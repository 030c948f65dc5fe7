package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.data.FamilyRepository

/** Whether the signed-in member manages a family (acts for others than themself). */
class HasRelatedUsers(private val familyRepository: FamilyRepository) {
    suspend operator fun invoke(): Boolean = familyRepository.members().size > 1
}
