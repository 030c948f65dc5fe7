package com.weldaza.fma.feature.location

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import domain.GymLocation
import kotlinx.coroutines.flow.FlowCollector
import picker.LocationListItem

/**
 * Collects page changes and focuses the map on the location of the selected page.
 *
 * @param items The list items that determine where to focus the map.
 * @param pagerState The current state of the pager
 * @param onFocusLocation A callback function to focus location
 */
internal class PageChangeCollector @OptIn(ExperimentalFoundationApi::class) constructor(
  private val items : State<List<LocationListItem>>,
  private val pagerState: PagerState,
  private val onFocusLocation: (GymLocation) -> Unit
) : FlowCollector<Int> {
  @OptIn(ExperimentalFoundationApi::class)
  override suspend fun emit(value: Int) {
    onPageChanged(value)
  }

  @OptIn(ExperimentalFoundationApi::class)
  suspend fun onPageChanged(itemIndex: Int) {
    if (items.value.isNotEmpty() && !pagerState.isScrollInProgress) {
      onFocusLocation(items.value[itemIndex].location)
    }
  }
}
