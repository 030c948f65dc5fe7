/*
 * Builds a state update that records a chosen country as a pending edit and, when needed, also
 * swaps the province edit for one derived from that country.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.domain.ProvinceMapper
import com.weldaza.fma.feature.profile.presentation.EditField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import h1.Country

internal class EditSubscriberClientProfileViewModelSetPendingCountryClosure(
    private val value: Country?
) : (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState {
    override fun invoke(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState {
        // The province is replaced when its code does not match the new country's code.
        return if (state.provinceEdit.value?.code == value?.code) {
            state.copy(countryEdit = EditField.Set(value))
        } else {
            // A null country gives EditField.Set(null) for the province, so it is cleared rather
            // than kept.
            state.copy(
                countryEdit = EditField.Set(value),
                provinceEdit = EditField.Set(value?.let { country ->
                    ProvinceMapper.toProvince(country)
                })
            )
        }
    }
}
