/*
 * Builds a gender-options request from the selected location's id and the caller's include flags.
 * It queries the repository only when the required-profile-fields check is enabled, and returns an
 * empty list otherwise. A Volley failure parsed to error code 105 or "User is required." yields
 * one fallback option; other Volley failures are rethrown.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.android.volley.VolleyError
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import h1.GenderOption
import h1.Interactor
import k1.GenderOptionsParams
import k1.GenderOptionsRequest
import l1.GenderOptionsRepository
import l1.SubscriberTabSource
import pd.VolleyErrorParser

class GetGenderOptions(
    private val getSelectedLocation: GetSelectedLocation,
    private val genderOptionsRepository: GenderOptionsRepository,
    private val getFallbackGenderOption: GetFallbackGenderOption,
    private val volleyErrorParser: VolleyErrorParser,
    private val getRequiredFields: GetRequiredSubscriberProfileFields
) : Interactor<GenderOptionsParams?, List<GenderOption>> {
    override suspend operator fun invoke(param: GenderOptionsParams?): List<GenderOption> {
        // A null parameter is rejected before any location lookup or network work.
        if (param == null) {
            throw IllegalArgumentException()
        }

        val selectedLocation = getSelectedLocation()
        val request = GenderOptionsRequest(
            selectedLocation.id.toInt(),
            param.includeAll(),
            param.includeInactive(),
            emptyList()
        )

        try {
            val requiredFields = getRequiredFields()
            if (requiredFields.isEnabled()) {
                // Cache use maps to CACHE_THEN_NETWORK; otherwise a null source goes to the
                // repository.
                val source = if (param.useCache()) {
                    SubscriberTabSource.Mode.CACHE_THEN_NETWORK
                } else {
                    null
                }
                return genderOptionsRepository.getGenderOptions(request, source)
            } else {
                return emptyList()
            }
        } catch (ex: VolleyError) {
            val error = volleyErrorParser.parse(ex)
            // Either the code or the exact message is enough; a null parsed error matches neither.
            val isUserRequired = error?.errorCode == 105 || error?.message == "User is required."
            if (isUserRequired) {
                return listOf(getFallbackGenderOption())
            }
            throw ex
        }
    }

    companion object
}
