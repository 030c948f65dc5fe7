/*
 * Renders a Compose screen inside a ComposeView and wires it to LocationPickerV2ViewModel.
 * onViewCreated first passes the member's position, then selects the first gym when only one
 * location exists, then turns stateLiveData events into navigation or a toast. The screen picks
 * its body in a fixed order: autocomplete results while the query is non-empty, otherwise the map
 * if showMap is set, otherwise the list. The query and showMap survive configuration changes
 * through rememberSaveable. The permission flag is only remembered.
 */
package com.weldaza.fma.feature.location

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import breadcrumbs.Locations
import com.google.android.gms.maps.model.LatLng
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetClientLocationStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.LocationPickerEvent

/**
 * The location picker: the club's gyms as a list or a map with a pager of cards, sorted by distance from
 * the member's position (favourites first), with a search for places and gyms. Picking a gym switches
 * the app to it and returns.
 */
class LocationPickerFragment : Fragment() {

    /**
     * Koin provides the view model, scoped to this fragment.
     */
    private val viewModel: LocationPickerV2ViewModel by viewModel()
    private val getClientLocationStatus: GetClientLocationStatus by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AppTheme { LocationPickerScreen() } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The position is sent only when the status call returns a value; otherwise the view model
        // keeps whatever position it already has.
        getClientLocationStatus()?.let { viewModel.setUserLatLng(it.latitude, it.longitude) }
        viewModel.hasSingleLocation.observe(viewLifecycleOwner) { single -> if (single) viewModel.selectFirstGym() }
        // LiveData hands its latest value to each new observer, so this handler also runs on the
        // current event whenever the view is created.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                LocationPickerEvent.Done -> findNavController().popBackStack()
                LocationPickerEvent.Reauth ->
                    startActivity(Intent(requireContext(), AuthenticationActivity::class.java))
                is LocationPickerEvent.Error ->
                    Toast.makeText(requireContext(), R.string.location_picker_error, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun LocationPickerScreen() {
        // The permission is read once, at first composition, and nothing in this screen updates it
        // afterwards.
        val permission = remember { mutableStateOf(getClientLocationStatus.isLocationGranted()) }
        var showMap by rememberSaveable { mutableStateOf(false) }
        var query by rememberSaveable { mutableStateOf("") }
        val locations = viewModel.locations.observeAsState(listOf())
        val autocomplete by viewModel.autocompleteResults.observeAsState(listOf())
        val event by viewModel.stateLiveData.observeAsState()
        // Both coordinates are LatLng(0.0, 0.0) until the view model emits a value.
        val userLatLng = viewModel.userLatLng.observeAsState(LatLng(0.0, 0.0))
        val mapCenter = viewModel.mapCenter.observeAsState(LatLng(0.0, 0.0))
        // The current region is read again on each recomposition and passed along with every
        // selection.
        val region = Locations.current()

        Column(modifier = Modifier.fillMaxSize()) {
            LocationPickerToolbar(
                query = query,
                onQueryChange = { text ->
                    query = text
                    viewModel.searchPlaces(text) {}
                },
                onBack = { findNavController().popBackStack() },
            )
            // The bar shows only while the latest event is Loading.
            if (event == LocationPickerEvent.Loading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            when {
                // A non-empty query takes precedence, so search results hide both the map and the
                // list.
                query.isNotEmpty() -> LocationSearchAutocompleteList(
                    modifier = Modifier.fillMaxSize(),
                    list = autocomplete,
                    onItemClick = { item ->
                        viewModel.selectLocationAutocomplete(item, region, permission.value)
                        query = ""
                        viewModel.searchPlaces("") {}
                    },
                )
                // In map mode a "list view" button is drawn on top at the top-left corner;
                // pressing it clears showMap.
                showMap -> Box(modifier = Modifier.fillMaxSize()) {
                    LocationPickerMap(
                        modifier = Modifier.fillMaxSize(),
                        list = locations,
                        latLong = userLatLng,
                        focusedLatLong = mapCenter,
                        locationPermissionState = permission,
                        onFocusLocation = viewModel::focusLocation,
                        onFavoriteClick = { gym, _ -> viewModel.favoriteLocation(gym) },
                        onItemClick = { gym, source -> viewModel.selectGym(gym, source, region, permission.value) },
                        onMyLocationClick = {
                            getClientLocationStatus()?.let { viewModel.setUserLatLng(it.latitude, it.longitude) }
                        },
                    )
                    Button(
                        onClick = { showMap = false },
                        modifier = Modifier.align(Alignment.TopStart).padding(16.dp),
                    ) { Text(stringResource(R.string.list_view)) }
                }
                else -> LocationPickerList(
                    modifier = Modifier.fillMaxSize(),
                    list = locations,
                    onFavoriteClick = { gym, _ -> viewModel.favoriteLocation(gym) },
                    onItemClick = { gym, source -> viewModel.selectGym(gym, source, region, permission.value) },
                    onMapClick = { showMap = true },
                )
            }
        }
    }
}
