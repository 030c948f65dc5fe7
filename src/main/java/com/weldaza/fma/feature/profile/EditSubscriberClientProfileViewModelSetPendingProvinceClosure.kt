/*
 * Holds one province choice and, when applied, returns a copy of the editor state whose province
 * edit is set to it.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.presentation.EditField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import h1.Province

internal class EditSubscriberClientProfileViewModelSetPendingProvinceClosure(
    private val value: Province?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        // The country edit is left alone, so the province may differ from the pending country.
        return state.copy(provinceEdit = EditField.Set(value))
    }
}
