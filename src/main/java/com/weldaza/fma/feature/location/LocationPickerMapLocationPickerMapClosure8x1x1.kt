package com.weldaza.fma.feature.location

import androidx.compose.foundation.pager.PagerState

// The pager's current page, read as a snapshot flow.
internal class LocationPickerMapLocationPickerMapClosure8x1x1(private val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
