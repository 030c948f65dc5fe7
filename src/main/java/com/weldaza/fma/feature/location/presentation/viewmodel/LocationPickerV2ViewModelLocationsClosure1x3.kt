/*
 * Handles a change of focused location: it stores the selection, which may be null, and
 * republishes the picker list rebuilt from the three shared references.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.google.android.gms.maps.model.LatLng
import domain.GymLocation
import java.util.concurrent.atomic.AtomicReference
import picker.LocationListItem

// Rebuilds the location list whenever the focused location changes.
internal class LocationPickerV2ViewModelLocationsClosure1x3(
    private val focusedLocation: AtomicReference<GymLocation?>,
    private val mediator: MediatorLiveData<List<LocationListItem>>,
    private val locations: AtomicReference<List<GymLocation>?>,
    private val latLong: AtomicReference<LatLng?>,
    private val viewModel: LocationPickerV2ViewModel
) : (GymLocation?) -> Unit {
    override fun invoke(selectedLocation: GymLocation?) {
        focusedLocation.set(selectedLocation)
        // References rather than snapshots are passed, so buildLocations sees whatever locations
        // and position currently sit in them.
        mediator.value = viewModel.buildLocations(locations, latLong, focusedLocation)
    }
}
