/*
 * Holds one referral type choice and, when applied, returns a copy of the editor state with only
 * its referral type edit replaced.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.presentation.EditField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import h1.ReferralType

internal class EditSubscriberClientProfileViewModelSetPendingReferralTypeClosure(
    private val value: ReferralType?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        // A null choice still becomes EditField.Set(null), recorded as an edit.
        return state.copy(referralTypeEdit = EditField.Set(value))
    }
}
