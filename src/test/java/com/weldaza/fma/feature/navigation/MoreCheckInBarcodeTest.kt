package com.weldaza.fma.feature.navigation

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import authstate.AuthStateProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.location.OpenedActivities
import com.weldaza.fma.feature.location.awaitFrames
import host.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreCheckInBarcodeTest {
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
        awaitFrames { (activity.findViewById<ImageView>(R.id.check_in_barcode)?.drawable as? BitmapDrawable) != null }

        val bitmap = (activity.findViewById<ImageView>(R.id.check_in_barcode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals("100234", MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }
}
