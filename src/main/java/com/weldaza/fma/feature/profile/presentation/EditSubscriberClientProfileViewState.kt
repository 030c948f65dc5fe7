/*
 * The edit form's data: each profile field held as an EditField, plus the sealed states the form
 * passes through. SubscriberClientProfileEditorState.of turns a loaded profile and the country
 * list into typed field values: LocalDate, Country, Province and ReferralType. toProfile turns
 * them back into the profile's strings and codes for saving.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.SubscriberProfile
import h1.Country
import h1.GenderOption
import h1.Province
import h1.ReferralType
import java.time.LocalDate

/**
 * Covariant, so an EditField<String> can stand where an EditField<String?> is expected.
 */
sealed class EditField<out T> {
    abstract val value: T

    /**
     * Named Set, which hides kotlin.collections.Set in this file. Hence the full name in Ready.
     */
    data class Set<out T>(override val value: T) : EditField<T>()
}

/** The profile being edited: the loaded [profile] and each field's pending value. */
data class SubscriberClientProfileEditorState(
    val profile: SubscriberProfile,
    val firstNameEdit: EditField<String>,
    val middleNameEdit: EditField<String?>,
    val lastNameEdit: EditField<String>,
    val birthDateEdit: EditField<LocalDate?>,
    val genderEdit: EditField<GenderOption?>,
    val addressEdit: EditField<String?>,
    val cityEdit: EditField<String?>,
    val provinceEdit: EditField<Province?>,
    val zipEdit: EditField<String?>,
    val countryEdit: EditField<Country?>,
    val homePhoneEdit: EditField<String?>,
    val workPhoneEdit: EditField<String?>,
    val cellPhoneEdit: EditField<String?>,
    val emergencyNameEdit: EditField<String?>,
    val emergencyRelationshipEdit: EditField<String?>,
    val emergencyEmailEdit: EditField<String?>,
    val emergencyPhoneEdit: EditField<String?>,
    val referralTypeEdit: EditField<ReferralType?>,
    val emailOptInEdit: EditField<Boolean>,
    val liabilityWaiverEdit: EditField<LiabilityWaiverAgreementState>,
) {
    /**
     * Copies the loaded profile with every field replaced by its edit. The date is written as ISO
     * text (2001-03-09), the province by name, the country by code and the referral type by name.
     * The waiver is true only for AGREED.
     */
    fun toProfile() = profile.copy(
        firstName = firstNameEdit.value, middleName = middleNameEdit.value, lastName = lastNameEdit.value,
        birthDate = birthDateEdit.value?.toString(), gender = genderEdit.value, address = addressEdit.value,
        city = cityEdit.value, state = provinceEdit.value?.name, zip = zipEdit.value, country = countryEdit.value?.code,
        homePhone = homePhoneEdit.value, workPhone = workPhoneEdit.value, cellPhone = cellPhoneEdit.value,
        emergencyName = emergencyNameEdit.value, emergencyRelationship = emergencyRelationshipEdit.value,
        emergencyEmail = emergencyEmailEdit.value, emergencyPhone = emergencyPhoneEdit.value,
        referralType = referralTypeEdit.value?.name, emailOptIn = emailOptInEdit.value,
        liabilityWaiverAgreed = liabilityWaiverEdit.value == LiabilityWaiverAgreementState.AGREED,
    )

    companion object {
        fun of(profile: SubscriberProfile, countries: List<Country>): SubscriberClientProfileEditorState {
            fun <T> e(v: T) = EditField.Set(v)
            // The country is matched by code. An unknown code leaves both country and province
            // null.
            val country = countries.firstOrNull { it.code == profile.country }
            // LocalDate.parse accepts only ISO dates. Any other birthDate throws, which the edit
            // view's catch turns into an Error state. The province is matched by name among that
            // country's provinces.
            return SubscriberClientProfileEditorState(
                profile, e(profile.firstName), e(profile.middleName), e(profile.lastName), e(profile.birthDate?.let(LocalDate::parse)), e(profile.gender),
                e(profile.address), e(profile.city), e(country?.provinces?.firstOrNull { it.name == profile.state }), e(profile.zip), e(country),
                e(profile.homePhone), e(profile.workPhone), e(profile.cellPhone), e(profile.emergencyName), e(profile.emergencyRelationship),
                e(profile.emergencyEmail), e(profile.emergencyPhone), e(profile.referralType?.let(::ReferralType)), e(profile.emailOptIn),
                e(if (profile.liabilityWaiverAgreed) LiabilityWaiverAgreementState.AGREED else LiabilityWaiverAgreementState.NOT_AGREED),
            )
        }
    }
}

sealed class EditSubscriberClientProfileViewState {
    /**
     * Null in every state except Ready.
     */
    open val address: AddressView? get() = null

    object Initial : EditSubscriberClientProfileViewState()

    data class Ready(
        val editor: SubscriberClientProfileEditorState,
        val invalidFields: kotlin.collections.Set<String>,
        val countries: List<Country>,
        val genders: List<GenderOption>,
        val referralTypes: List<ReferralType>,
        override val address: AddressView,
    ) : EditSubscriberClientProfileViewState()

    /**
     * Carries the failure from loading or from any later change.
     */
    data class Error(val error: Throwable) : EditSubscriberClientProfileViewState()
}

data class AddressView(val options: ProvinceOptions?)

/**
 * Auto-complete entries, each pairing a label with its Province.
 */
data class ProvinceOptions(val items: List<AutoCompleteAdapter.Item<Province>>)
