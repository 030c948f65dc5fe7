package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.SubscriberProfile
import h1.Country
import h1.GenderOption
import h1.Province
import h1.ReferralType
import java.time.LocalDate

sealed class EditField<out T> {
    abstract val value: T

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
        fun of(p: SubscriberProfile, countries: List<Country>): SubscriberClientProfileEditorState {
            fun <T> e(v: T) = EditField.Set(v)
            val country = countries.firstOrNull { it.code == p.country }
            return SubscriberClientProfileEditorState(
                p, e(p.firstName), e(p.middleName), e(p.lastName), e(p.birthDate?.let(LocalDate::parse)), e(p.gender),
                e(p.address), e(p.city), e(country?.provinces?.firstOrNull { it.name == p.state }), e(p.zip), e(country),
                e(p.homePhone), e(p.workPhone), e(p.cellPhone), e(p.emergencyName), e(p.emergencyRelationship),
                e(p.emergencyEmail), e(p.emergencyPhone), e(p.referralType?.let(::ReferralType)), e(p.emailOptIn),
                e(if (p.liabilityWaiverAgreed) LiabilityWaiverAgreementState.AGREED else LiabilityWaiverAgreementState.NOT_AGREED),
            )
        }
    }
}

sealed class EditSubscriberClientProfileViewState {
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

    data class Error(val error: Throwable) : EditSubscriberClientProfileViewState()
}

data class AddressView(val options: ProvinceOptions?)

data class ProvinceOptions(val items: List<AutoCompleteAdapter.Item<Province>>)
