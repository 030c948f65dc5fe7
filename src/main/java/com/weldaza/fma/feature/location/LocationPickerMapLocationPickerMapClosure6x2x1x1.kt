package com.weldaza.fma.feature.location

import gym.GymLocation
import locationlist.LocationListItem
import mapinteraction.InteractionEvent

internal class LocationPickerMapLocationPickerMapClosure6x2x1x1(
  private val onFocusLocation: (GymLocation) -> Unit,
  private val location: LocationListItem
) : (InteractionEvent) -> Boolean {
  override fun invoke(it: InteractionEvent): Boolean {
    onFocusLocation(location.location())
    return true
  }
}
