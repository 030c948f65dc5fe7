/*
 * Marker click handler that passes the captured list item's gym location to the focus callback,
 * ignoring which marker was clicked, and reports the click as handled.
 */
package com.weldaza.fma.feature.location

import domain.GymLocation
import picker.LocationListItem
import com.google.android.gms.maps.model.Marker

internal class LocationPickerMapLocationPickerMapClosure6x2x1x1(
  private val onFocusLocation: (GymLocation) -> Unit,
  private val location: LocationListItem
) : (Marker) -> Boolean {
  override fun invoke(marker: Marker): Boolean {
    onFocusLocation(location.location)
    // Returning true tells the caller the click was consumed.
    return true
  }
}
