/*
 * Shows a Google map with a pin at a central point, one marker per list item, and a horizontal
 * pager of item cards over the lower part of the map. A selected item in the list scrolls the
 * pager to its page, and the pager state is observed through snapshotFlow and fed to
 * PageChangeCollector along with the list and onFocusLocation. Camera moves follow the focused
 * point: the first change after a new center fits bounds around the center, and later changes move
 * the camera only when the point leaves the map area not covered by the pager. Measured map and
 * pager sizes are shared state that this visibility check reads.
 */
package com.weldaza.fma.feature.location

import android.content.res.Resources
import android.graphics.Point
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import breadcrumbs.ClickSource
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.weldaza.centralymca.R
import domain.GymLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import maputils.MarkerIcons
import maputils.loadMapStyleOptions
import picker.LocationListItem

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LocationPickerMap(
    modifier: Modifier = Modifier,
    list: State<List<LocationListItem>> = mutableStateOf(listOf()),
    latLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    focusedLatLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    handleHeight: Dp = 60.dp,
    locationPermissionState: MutableState<Boolean> = mutableStateOf(false),
    onFocusLocation: (location: GymLocation) -> Unit = {},
    onFavoriteClick: (location: GymLocation, source: ClickSource) -> Unit = { _, _ -> },
    onItemClick: (location: GymLocation, source: ClickSource) -> Unit = { _, _ -> },
    onMyLocationClick: () -> Unit = {},
) {
    // Sizes in pixels, written by the onGloballyPositioned callbacks below; they stay zero until
    // the first layout pass.
    var mapHeight by remember { mutableStateOf(0) }
    var mapWidth by remember { mutableStateOf(0) }
    var pagerHeight by remember { mutableStateOf(0) }

    val density = LocalDensity.current

    // Handle height and the 16.dp gap in pixels; both are subtracted from the map height to find
    // the lowest visible row above the pager.
    val handleHeightPx = with(density) { handleHeight.toPx() }.toInt()
    val handlePaddingPx = with(density) { 16.dp.toPx() }.toInt()

    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The initializer runs only once, so later changes to latLong do not move the camera from
    // here; the Saver keeps the position across configuration changes.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(latLong.value, 13f)
        }
    }
    // The page count is read from the list each time the pager asks, so it follows list updates.
    val pagerState = rememberPagerState(0) { list.value.size }
    // Keyed on the center, so a new center resets the flag and the next focus change fits bounds
    // again instead of panning.
    var updateCentralLocation by remember(latLong.value) { mutableStateOf(true) }
    // Runs again for every new focused point; while the map has no projection it returns early and
    // leaves the flag untouched.
    LaunchedEffect(focusedLatLong.value) {
        val map = cameraPositionState.projection ?: return@LaunchedEffect
        if (updateCentralLocation) {
            updateCentralLocation = false
            // Both coordinates must be nonzero; the LatLng(0, 0) default, or any point on the
            // equator or prime meridian, skips the fit.
            if (latLong.value.latitude != 0.0 && latLong.value.longitude != 0.0) {
                scope.animateCameraUpdate(
                    cameraPositionState,
                    buildBoundsCameraUpdate(
                        center = latLong.value,
                        include = focusedLatLong.value,
                    ),
                )
            }
        } else {
            // Visible map area above the pager and its handle
            val northEast = map.fromScreenLocation(Point(mapWidth, 0))
            // Example: map 2000 px high, pager 400, handle 165, padding 44 gives y = 1391, so the
            // bounds span the full width from the top down to row 1391.
            val southWest = map.fromScreenLocation(
                Point(
                    0,
                    mapHeight - (pagerHeight + handleHeightPx + handlePaddingPx),
                ),
            )
            val latLngBounds = LatLngBounds.Builder().include(northEast).include(southWest).build()
            // Points already inside the visible area leave the camera where it is.
            if (!latLngBounds.contains(focusedLatLong.value)) {
                scope.goToLocation(cameraPositionState, focusedLatLong.value)
            }
        }
    }

    Box(
        modifier = modifier,
    ) {
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { layoutCoordinates ->
                    mapHeight = layoutCoordinates.size.height
                    mapWidth = layoutCoordinates.size.width
                    // A first estimate of the pager height, half of the amount by which height
                    // exceeds width, for example 1080 by 2200 gives 560; the pager's own callback
                    // also writes this value.
                    pagerHeight = ((mapHeight - mapWidth) / 2)
                },
            cameraPositionState = cameraPositionState,
            properties = MapProperties(
                isMyLocationEnabled = locationPermissionState.value,
                mapStyleOptions = loadMapStyleOptions(
                    context,
                    R.raw.map_styles,
                ),
            ),
            uiSettings = MapUiSettings(
                compassEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false,
            ),
        ) {
            // The central pin has no click handler.
            Marker(
                state = MarkerState(position = latLong.value),
                icon = MarkerIcons.bitmapDescriptor(R.drawable.ic_google_maps_pin),
            )
            // One marker per item, drawn with the selected or unselected icon; its click handler
            // is built from onFocusLocation and the item.
            list.value.forEach {
                Marker(
                    state = MarkerState(
                        position = LatLng(
                            it.location.latitude,
                            it.location.longitude,
                        ),
                    ),
                    icon = if (it.isSelected) {
                        MarkerIcons.bitmapDescriptor(R.drawable.ic_google_maps_selected_marker)
                    } else {
                        MarkerIcons.bitmapDescriptor(R.drawable.ic_google_maps_unselected_marker)
                    },
                    onClick = LocationPickerMapLocationPickerMapClosure6x2x1x1(onFocusLocation, it),
                )
            }
        }
        // The same permission flag turns on the map's my-location layer, so the button appears
        // only when that layer is enabled.
        if (locationPermissionState.value) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.TopEnd),
            ) {
                Button(
                    onClick = { onMyLocationClick() },
                    modifier = Modifier.size(48.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.surface,
                        contentColor = MaterialTheme.colors.onSurface,
                    ),
                    contentPadding = PaddingValues(8.dp),
                ) {
                    myLocationIcon()
                }
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // This bottom padding of handleHeight plus 16.dp matches handleHeightPx plus
            // handlePaddingPx in the visibility check; changing one without the other shifts the
            // check away from the pager's real edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = handleHeight + 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The measured height feeds pagerHeight for the visibility check.
                HorizontalPager(
                    modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                        pagerHeight = layoutCoordinates.size.height
                    },
                    state = pagerState,
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    pageSpacing = 8.dp,
                ) { page ->
                    LocationPickerMapItem(
                        list.value[page],
                        onFocusLocation,
                        onFavoriteClick,
                        onItemClick,
                    )
                }
            }
        }
    }

    // Scrolls to the first selected item; nothing happens when no item is selected (index -1) or
    // the pager is already on that page.
    LaunchedEffect(list.value) {
        if (list.value.isNotEmpty()) {
            val index = list.value.indexOfFirst {
                it.isSelected
            }
            if (index >= 0 && pagerState.currentPage != index) {
                pagerState.animateScrollToPage(index)
            }
        }
    }
    // Keyed on the remembered pager state, so collection starts once and lasts as long as this
    // composable stays composed.
    LaunchedEffect(pagerState) {
        snapshotFlow(LocationPickerMapLocationPickerMapClosure8x1x1(pagerState)).collect(
            PageChangeCollector(
                list,
                pagerState,
                onFocusLocation,
            ),
        )
    }
}

/**
 * Launches the 500 ms animation and returns at once; callers do not wait for it to finish.
 */
private fun CoroutineScope.animateCameraUpdate(
    cameraPositionState: CameraPositionState,
    cameraUpdate: CameraUpdate,
) {
    launch {
        cameraPositionState.animate(
            update = cameraUpdate,
            durationMs = 500,
        )
    }
}

/**
 * Builds bounds around [center] that contain both [include] and its point mirrored through [center].
 */
private fun buildBoundsCameraUpdate(
    center: LatLng,
    include: LatLng,
): CameraUpdate {
    AppLogger.d("LATLNG: ${center.latitude}, ${center.longitude} | ${include.latitude}, ${include.longitude}")
    // Example: center (10, 20) and include (11, 22) give differences (-1, -2) and a mirrored point
    // (9, 18), so the bounds run from (9, 18) to (11, 22) with the center in the middle.
    val latDiff = center.latitude - include.latitude
    val longDiff = center.longitude - include.longitude
    val mirrorInverseLatLng = LatLng(
        center.latitude + latDiff,
        center.longitude + longDiff,
    )
    val bounds = LatLngBounds.Builder()
        .include(mirrorInverseLatLng)
        .include(include)
        .build()
    // The 100 dp edge padding is converted to pixels with the system display density.
    return CameraUpdateFactory.newLatLngBounds(
        bounds,
        (100 * Resources.getSystem().displayMetrics.density).toInt(),
    )
}

/**
 * The default zoom of 13 matches the initial camera zoom; fromLatLngZoom also sets bearing and
 * tilt to zero.
 */
private fun CoroutineScope.goToLocation(
    cameraPositionState: CameraPositionState,
    latLong: LatLng,
    zoomLevel: Float = 13f,
) {
    launch {
        cameraPositionState.animate(
            update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.fromLatLngZoom(latLong, zoomLevel),
            ),
            durationMs = 500,
        )
    }
}
