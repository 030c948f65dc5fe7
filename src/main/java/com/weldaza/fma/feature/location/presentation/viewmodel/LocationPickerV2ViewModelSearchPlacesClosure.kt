/*
 * Runs an autocomplete search for one query and publishes merged suggestions. It builds a
 * predictions request tied to the view model's session token and sends it through the view model's
 * places client. On success it combines local gym names matching the query with the remote
 * predictions into autocompleteLiveData, then calls onComplete. On failure it logs the error and
 * publishes an empty list.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import kotlinx.coroutines.CoroutineScope
import picker.AutocompleteItem

internal class LocationPickerV2ViewModelSearchPlacesClosure(
    private val query: String,
    private val viewModel: LocationPickerV2ViewModel,
    private val onComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)
            .setSessionToken(viewModel.autocompleteSessionToken)
            .build()

        // Local matches use a case-insensitive substring test, so query "fit" matches a gym named
        // "FitZone". They are added before the remote predictions, and a null location list adds
        // none.
        val predictionsListener: (FindAutocompletePredictionsResponse) -> Unit = { response ->
            val suggestions = ArrayList<AutocompleteItem>()

            // First add matching local gym locations
            suggestions.addAll(
                viewModel.locations.value
                    ?.filter { it.location.name.contains(query, ignoreCase = true) }
                    ?.map { location ->
                        AutocompleteItem.PlaceSuggestion(
                            location.location.name,
                            location.location.address,
                            location.location.latitude,
                            location.location.longitude
                        )
                    }
                    ?: emptyList()
            )

            // Then add Google Places predictions
            suggestions.addAll(
                response.autocompletePredictions.map { prediction ->
                    AutocompleteItem.PredictionSuggestion(
                        prediction.getPrimaryText(null).toString(),
                        prediction.getSecondaryText(null).toString(),
                        prediction.placeId
                    )
                }
            )

            viewModel.autocompleteLiveData.postValue(suggestions)
            onComplete()
        }

        viewModel.placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response -> predictionsListener(response) }
            .addOnFailureListener { exception ->
                exception.printStackTrace()
                // An empty list replaces any earlier suggestions held by the LiveData.
                viewModel.autocompleteLiveData.postValue(emptyList())
            }
    }
}
