/*
 * Data types for the member profile: the API's profile record, the waiver agreement as an enum,
 * the saved result wrapping a profile, and a mapper that starts a province from a country.
 */
package com.weldaza.fma.feature.profile.domain

import h1.Country
import h1.GenderOption
import h1.Province

/** A member's profile at the club, as the API answers it. */
data class SubscriberProfile(
    val identityUserId: String,
    val firstName: String,
    val middleName: String?,
    val lastName: String,
    val email: String?,
    val photoUrl: String?,
    val birthDate: String?,
    val gender: GenderOption?,
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val country: String?,
    val homePhone: String?,
    val workPhone: String?,
    val cellPhone: String?,
    val emergencyName: String?,
    val emergencyRelationship: String?,
    val emergencyEmail: String?,
    val emergencyPhone: String?,
    val referralType: String?,
    val emailOptIn: Boolean,
    val liabilityWaiverAgreed: Boolean,
)

enum class LiabilityWaiverAgreementState { AGREED, NOT_AGREED }

/** The profile as saved. */
data class PublishedProfileChanges(val profile: SubscriberProfile)

/**
 * Carries the country's code into the new Province, with null for its second field.
 */
object ProvinceMapper {
    /** No province chosen yet, in [country]. */
    fun toProvince(country: Country): Province = Province(country.code, null)
}
