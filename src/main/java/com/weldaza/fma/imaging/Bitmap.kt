/*
 * Renders a barcode into an ARGB bitmap on the IO dispatcher. ZXing encodes the upper-cased
 * contents into a bit matrix, and each cell becomes one black or white pixel.
 */
package com.weldaza.fma.imaging

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBarcodeBitmap(
    width: Int,
    height: Int,
    contents: String,
    format: BarcodeFormat
): Bitmap =
    withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
        // Locale.US keeps the upper-casing independent of the device locale.
        val result = MultiFormatWriter().encode(contents.uppercase(Locale.US), format, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (result[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        bitmap
    }
