/*
 * Decides where navigation should go for the currently selected subscriber client. It checks, in
 * order, the login status, whether a client is selected, and that client's required-info state
 * against the gym settings. It returns the first matching LocationPickerResult.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import domain.Interactor
import navigation.LocationPickerResult

class GetSelectedSubscriberClientState(
    private val getGymSettings: GetGymSettings,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getUserLoginStatus: GetUserLoginStatus
) : Interactor<Unit, LocationPickerResult> {

    override suspend fun invoke(params: Unit?): LocationPickerResult {
        val authenticated = getUserLoginStatus()

        // Any status other than AUTHENTICATED returns a reauth request without an explanation
        // dialog, and none of the later lookups run.
        if (authenticated != LoginStatus.AUTHENTICATED) {
            return LocationPickerResult.ReauthRequested(
                displayDialogExplanation = false,
            )
        }

        val selectedSubscriberClientId = getSelectedSubscriberClientId()
        // The settings are loaded before the null check, so they are fetched even when no client
        // is selected.
        val settings = getGymSettings.asSuspending()
        return when {
            selectedSubscriberClientId == null ->
                LocationPickerResult.NoSubscriberClient

            else -> {
                val required = getSubscriberClientHasRequiredInfo()
                when {
                    // Order matters here. An incomplete client at a gym that requires info gets
                    // RequiredInfoMissing even if it is also locked. When the gym does not require
                    // the info, missing info is ignored.
                    !required.isComplete && settings.requiresClientInfo ->
                        LocationPickerResult.RequiredInfoMissing

                    required.isLocked -> LocationPickerResult.Inactive
                    else -> LocationPickerResult.Selected(selectedSubscriberClientId)
                }
            }
        }
    }
}
