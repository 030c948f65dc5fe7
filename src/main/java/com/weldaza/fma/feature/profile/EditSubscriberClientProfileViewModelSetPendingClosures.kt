/*
 * Each class is a function from the profile editor state to a new state. It copies the state with
 * exactly one edit field replaced by EditField.Set, holding the value captured at construction,
 * and leaves every other field as it was. Because each application returns a fresh copy, applying
 * several in sequence keeps all their edits, and the last one for the same field wins. Applying
 * one twice gives the same state as applying it once. A null value is still wrapped, as Set(null),
 * so clearing an optional field is stored as an edit rather than dropped.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.EditField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState as S
import h1.GenderOption
import java.time.LocalDate

/**
 * First and last name take a non-null String, so they can be changed but not cleared, unlike
 * middle name.
 */
internal class EditSubscriberClientProfileViewModelSetPendingFirstNameClosure(private val value: String) : (S) -> S {
    override fun invoke(state: S): S = state.copy(firstNameEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingLastNameClosure(private val value: String) : (S) -> S {
    override fun invoke(state: S): S = state.copy(lastNameEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingMiddleNameClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(middleNameEdit = EditField.Set(value))
}

/**
 * Stores the agreement as the two-valued enum, not as the profile's Boolean.
 */
internal class EditSubscriberClientProfileViewModelSetPendingLiabilityWaiverAgreementClosure(private val value: LiabilityWaiverAgreementState) : (S) -> S {
    override fun invoke(state: S): S = state.copy(liabilityWaiverEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingAddressClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(addressEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingHomePhoneClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(homePhoneEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyNameClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(emergencyNameEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyRelationshipClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(emergencyRelationshipEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyEmailClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(emergencyEmailEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyPhoneClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(emergencyPhoneEdit = EditField.Set(value))
}

/**
 * Takes only a LocalDate, so unparsed or empty date text cannot be stored through it.
 */
internal class EditSubscriberClientProfileViewModelSetPendingBirthDateClosure(private val value: LocalDate) : (S) -> S {
    override fun invoke(state: S): S = state.copy(birthDateEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingWorkPhoneClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(workPhoneEdit = EditField.Set(value))
}

/**
 * Nullable, matching the empty first entry of the edit screen's gender spinner.
 */
internal class EditSubscriberClientProfileViewModelSetPendingGenderClosure(private val value: GenderOption?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(genderEdit = EditField.Set(value))
}

/**
 * A plain Boolean, so opt-in is always an explicit true or false.
 */
internal class EditSubscriberClientProfileViewModelSetPendingEmailOptInClosure(private val value: Boolean) : (S) -> S {
    override fun invoke(state: S): S = state.copy(emailOptInEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingCellPhoneClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(cellPhoneEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingCityClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(cityEdit = EditField.Set(value))
}

internal class EditSubscriberClientProfileViewModelSetPendingZipClosure(private val value: String?) : (S) -> S {
    override fun invoke(state: S): S = state.copy(zipEdit = EditField.Set(value))
}
