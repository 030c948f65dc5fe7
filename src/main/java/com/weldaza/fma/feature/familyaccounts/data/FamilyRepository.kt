package com.weldaza.fma.feature.familyaccounts.data

/** The signed-in member's family, from the club's API, kept once loaded until [members] is forced. */
class FamilyRepository(private val service: FamilyService) {
    @Volatile
    private var cached: List<FamilyMember>? = null

    suspend fun members(force: Boolean = false): List<FamilyMember> {
        cached?.takeIf { !force }?.let { return it }
        return service.members().also { cached = it }
    }
}
