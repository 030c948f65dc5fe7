/*
 * Covers two parts of the More tab for a signed-in member: the check-in barcode in the header and
 * the push messages list in Settings. Both tests open the activity, tap the More tab and wait on
 * views, since the barcode and list are filled once data arrives. The barcode is read back from
 * its pixels with ZXing, so the test checks the code it encodes, not just that an image is
 * present.
 */
package com.weldaza.fma.feature.navigation

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import authstate.AuthStateProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.location.OpenedActivities
import com.weldaza.fma.feature.location.awaitFrames
import com.weldaza.fma.feature.location.composeTexts
import com.weldaza.fma.feature.location.tapText
import host.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreBarcodeAndMessagesTest {
    private val api = ApiServer.start()
    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    @Test
    fun `the More tab's header shows the member's check-in barcode`() {
        runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findViewById<android.view.View>(R.id.more_nav).performClick()
        // The image is a BitmapDrawable only after the barcode has been generated.
        awaitFrames { (activity.findViewById<ImageView>(R.id.check_in_barcode)?.drawable as? BitmapDrawable) != null }

        val bitmap = (activity.findViewById<ImageView>(R.id.check_in_barcode).drawable as BitmapDrawable).bitmap
        // Copies the pixels in row-major order with a stride of one width, the layout
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // MultiFormatReader tries the formats it knows; the decoded text must equal the member's
        // check-in ID.
        assertEquals("100234", MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun `More's settings list the member's push messages`() {
        runBlocking { get<AuthStateProvider>(AuthStateProvider::class.java).signIn() }
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findViewById<android.view.View>(R.id.more_nav).performClick()
        awaitFrames { "Settings" in activity.composeTexts() }
        activity.tapText("Settings")
        // The adapter holding three messages means the server's list has arrived.
        awaitFrames { activity.findViewById<ListView>(R.id.notification_list)?.adapter?.count == 3 }

        val list = activity.findViewById<ListView>(R.id.notification_list)
        // Robolectric does not lay out the ListView, so its rows are created here before reading
        // the first.
        shadowOf(list).populateItems()
        assertEquals("Morning Yoga moves to Studio B tomorrow.", list.getChildAt(0).findViewById<TextView>(R.id.notification_message).text.toString())
    }
}
