/*
 * Tests the ImageView bindImage binding against a local ApiServer. It covers three cases: a staff
 * photo loaded through Glide and circle-cropped to the given size, an initials drawable when no
 * URL is given, and the placeholder left in place when the server has no such image. Glide is torn
 * down before and after every test, so its process-wide instance is rebuilt with the current
 * test's Koin graph and server.
 */
package com.weldaza.fma.imaging

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import avatar.InitialsDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.weldaza.fma.core.di.glideHttpClientQualifier
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.ApiServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewBindingsTest {
    private lateinit var api: ApiServer
    /**
     * Lazy, so the activity is built inside the test body, after setUp has reset Glide and started
     * the server.
     */
    private val activity by lazy { Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        Glide.tearDown() // Glide is a process-wide singleton: start it with this test's Koin
        api = ApiServer.start()
    }

    @After
    fun tearDown() {
        api.stop()
        Glide.tearDown()
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each pass so Glide's main-thread
     * callbacks can run. On timeout it returns quietly, and the assertion that follows is what
     * fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `a staff photo loads through Glide with the OkHttp client from Koin, circle-cropped to its size`() {
        val photo = ImageView(activity)
        // The trailing 48 is the size the circle-cropped bitmap is checked against below, 48 by
        // 48.
        photo.bindImage("${api.baseUrl}images/staff/201", null, "circleCrop", null, 48)
        waitFor { photo.drawable is BitmapDrawable }

        val bitmap = (photo.drawable as BitmapDrawable).bitmap
        assertEquals(48 to 48, bitmap.width to bitmap.height)
        val glideClient = GlobalContext.get().get<OkHttpClient>(glideHttpClientQualifier())
        // The pool of the client registered under glideHttpClientQualifier holds one connection
        // after the load, which ties the photo request to that client.
        assertEquals(1, glideClient.connectionPool.connectionCount())
    }

    @Test
    fun `initials show an initials drawable when there is no photo URL`() {
        val avatar = ImageView(activity)
        avatar.bindImage(null, "AM", "profileInitials", null, 40)
        // A single idle is used rather than waitFor, because this case expects the drawable to be
        // set without waiting on a network answer.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(avatar.drawable is InitialsDrawable)
    }

    @Test
    fun `a photo the server doesn't have leaves the placeholder`() {
        val photo = ImageView(activity)
        val placeholder = activity.getDrawable(android.R.drawable.ic_menu_camera)
        photo.bindImage("${api.baseUrl}images/staff/999", null, null, placeholder, 48)
        // The request is read from the view's Glide tag right after binding. The test waits on the
        // request itself because the drawable is the placeholder whether or not the load succeeds.
        val request = photo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
        waitFor { !request.isRunning }

        // The request stopped running but never completed, so the load failed and the view kept
        // the same placeholder instance.
        assertFalse(request.isComplete)
        assertSame(placeholder, photo.drawable)
    }
}
