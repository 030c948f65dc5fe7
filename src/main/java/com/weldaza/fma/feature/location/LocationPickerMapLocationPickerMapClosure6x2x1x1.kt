package com.weldaza.fma.feature.location

import domain.GymLocation
import picker.LocationListItem
import com.google.android.gms.maps.model.Marker as InteractionEvent

internal class LocationPickerMapLocationPickerMapClosure6x2x1x1(
  private val onFocusLocation: (GymLocation) -> Unit,
  private val location: LocationListItem
) : (InteractionEvent) -> Boolean {
  override fun invoke(it: InteractionEvent): Boolean {
    onFocusLocation(location.location)
    return true
  }
}
