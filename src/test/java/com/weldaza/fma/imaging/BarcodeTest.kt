/*
 * Checks loadBarcodeBitmap by reading its output back with ZXing. The tests cover three things:
 * the bitmap has the requested size and decodes to the same id, a lower-case id comes back in
 * upper case, and a format that cannot hold the id throws IllegalArgumentException.
 */
package com.weldaza.fma.imaging

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeTest {

    /**
     * Copies the ARGB pixels row by row, with the stride equal to the width, into a luminance
     * source. HybridBinarizer thresholds them, and MultiFormatReader detects the format itself; it
     * throws if it finds no barcode.
     */
    private fun Bitmap.decode(): String {
        val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text
    }

    @Test
    fun `the check-in barcode draws the member's check-in id at the asked size`() {
        val barcode = runBlocking { loadBarcodeBitmap(400, 120, "M-401", BarcodeFormat.CODE_128) }

        // Both dimensions are compared as one pair, so a failure shows them together, for example
        // (400, 120).
        assertEquals(400 to 120, barcode.width to barcode.height)
        assertEquals("M-401", barcode.decode())
    }

    @Test
    fun `a check-in id in lower case is drawn in upper case`() {
        val barcode = runBlocking { loadBarcodeBitmap(300, 300, "m-401x", BarcodeFormat.QR_CODE) }

        assertEquals("M-401X", barcode.decode())
    }

    @Test(expected = IllegalArgumentException::class)
    fun `an id the format can't hold draws nothing`() {
        // EAN-13 encodes digits only, so an id containing letters and a hyphen cannot be drawn in
        // it.
        runBlocking { loadBarcodeBitmap(300, 100, "M-401", BarcodeFormat.EAN_13) }
    }
}
