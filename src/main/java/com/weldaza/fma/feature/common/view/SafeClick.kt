package com.weldaza.fma.feature.common.view

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, ignoring clicks that follow the last handled one within [SAFE_CLICK_INTERVAL_MILLIS] (double taps). */
fun View.setSafeClickListener(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= SAFE_CLICK_INTERVAL_MILLIS) {
            lastClick = now
            action(view)
        }
    }
}

private const val SAFE_CLICK_INTERVAL_MILLIS = 600L
