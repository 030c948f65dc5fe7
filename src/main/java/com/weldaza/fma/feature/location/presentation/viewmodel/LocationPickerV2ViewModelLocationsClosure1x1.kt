/*
 * Handles a new gym location list: it stores the list, then republishes the picker list built from
 * it together with the last stored position and focused location.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.google.android.gms.maps.model.LatLng
import domain.GymLocation
import java.util.concurrent.atomic.AtomicReference
import picker.LocationListItem

// Rebuilds the location list whenever the gym locations change.
internal class LocationPickerV2ViewModelLocationsClosure1x1(
    private val locations: AtomicReference<List<GymLocation>?>,
    private val mediator: MediatorLiveData<List<LocationListItem>>,
    private val latLong: AtomicReference<LatLng?>,
    private val viewModel: LocationPickerV2ViewModel,
    private val focusedLocation: AtomicReference<GymLocation?>
) : (List<GymLocation>?) -> Unit {
    override fun invoke(locationsUpdate: List<GymLocation>?) {
        locations.set(locationsUpdate)
        // Setting value rather than posting it updates observers synchronously, which LiveData
        // allows only on the main thread.
        mediator.value = viewModel.buildLocations(locations, latLong, focusedLocation)
    }
}
