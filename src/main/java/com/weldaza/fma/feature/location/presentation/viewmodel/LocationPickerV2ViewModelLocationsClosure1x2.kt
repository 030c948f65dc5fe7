/*
 * Handles a new user position: it stores the position, possibly null, and republishes the picker
 * list built from it with the last stored locations and focus.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.google.android.gms.maps.model.LatLng
import domain.GymLocation
import java.util.concurrent.atomic.AtomicReference
import picker.LocationListItem

// Rebuilds the location list whenever the user's position changes.
internal class LocationPickerV2ViewModelLocationsClosure1x2(
    private val latLong: AtomicReference<LatLng?>,
    private val mediator: MediatorLiveData<List<LocationListItem>>,
    private val locations: AtomicReference<List<GymLocation>?>,
    private val viewModel: LocationPickerV2ViewModel,
    private val focusedLocation: AtomicReference<GymLocation?>
) : (LatLng?) -> Unit {
    override fun invoke(latLongUpdate: LatLng?) {
        // Must precede the rebuild: buildLocations reads the position from this reference, not
        // from the argument.
        latLong.set(latLongUpdate)
        mediator.value = viewModel.buildLocations(locations, latLong, focusedLocation)
    }
}
