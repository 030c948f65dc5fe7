package com.weldaza.fma

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until [condition] holds, while the app's background work (API calls) goes on. */
fun awaitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // Idling runs only posted main-thread tasks; background work goes on in real time, hence
        // the wall clock and sleep.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // fail throws, which ends the loop.
        if (System.currentTimeMillis() > end) fail("timed out waiting")
        Thread.sleep(10)
    }
}

/**
 * Lets the snackbar on screen run its course on the looper's clock (shown 1.5 s, then slides out). A snackbar asked for
 * while the last one slides out never shows here, so a test waits for it before the next one.
 */
fun awaitSnackbarGone() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
