package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.EditField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import h1.GenderOption
import java.time.LocalDate

internal class EditSubscriberClientProfileViewModelSetPendingFirstNameClosure(
    private val value: String
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(firstNameEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingLastNameClosure(
    private val value: String
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(lastNameEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingMiddleNameClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(middleNameEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingLiabilityWaiverAgreementClosure(
    private val value: LiabilityWaiverAgreementState
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(liabilityWaiverEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingAddressClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(addressEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingHomePhoneClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(homePhoneEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyNameClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(emergencyNameEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyRelationshipClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(emergencyRelationshipEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyEmailClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(emergencyEmailEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingEmergencyPhoneClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(emergencyPhoneEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingBirthDateClosure(
    private val value: LocalDate
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(birthDateEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingWorkPhoneClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(workPhoneEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingGenderClosure(
    private val value: GenderOption?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(genderEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingEmailOptInClosure(
    private val value: Boolean
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(emailOptInEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingCellPhoneClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(cellPhoneEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingCityClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(cityEdit = EditField.Set(value))
    }
}

internal class EditSubscriberClientProfileViewModelSetPendingZipClosure(
    private val value: String?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        return state.copy(zipEdit = EditField.Set(value))
    }
}
