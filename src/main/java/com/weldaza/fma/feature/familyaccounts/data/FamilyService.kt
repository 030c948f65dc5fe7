package com.weldaza.fma.feature.familyaccounts.data

import retrofit2.http.GET

/** The club's API for the signed-in member's family. */
interface FamilyService {
    /** The signed-in member first, then the family members they manage. */
    @GET("members")
    suspend fun members(): List<FamilyMember>
}

/** A member the signed-in member can act for: themself or one of their family. */
data class FamilyMember(
    val identityUserId: String,
    val clientId: String,
    val firstName: String,
    val lastName: String,
    val businessId: Long,
)
