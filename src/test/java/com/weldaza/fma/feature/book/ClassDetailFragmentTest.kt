/*
 * Robolectric tests of the class detail screen. They check what it shows for a class, its error
 * state for an unknown class, that its header binding copes without a view model, and that it
 * releases its Custom Tabs service connection on leaving. The last test plants a fake browser
 * service in the package manager and Robolectric's bind records, then counts live bindings before
 * and after pressing back.
 */
package com.weldaza.fma.feature.book

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Binder
import android.os.IInterface
import android.support.customtabs.ICustomTabsService
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.browser.customtabs.CustomTabsService
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import app.classdetail.databinding.ClassHeaderBindingBase
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.book.BookScreen.Companion.addClass
import com.weldaza.fma.feature.book.BookScreen.Companion.signIn
import host.ApiServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalTime
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ClassDetailFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `tapping a class opens its detail with header, staff, location and description`() {
        signIn()
        // Capacity 12 with no bookings gives the "12 of 12 spots left" line checked below.
        api.club.addClass("Sunrise Flow", LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0)), capacity = 12)
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")

        val texts = book.texts()
        // Each expected text is checked on its own, so a failure names the missing one together
        // with all texts shown.
        listOf("6:00 AM", "(30 min)", "Room: Studio A", "12 of 12 spots left", "Maria Lopez", "Central YMCA Downtown",
            "112 Main Street, Springfield", "A gentle flow to wake up body and mind. All levels welcome.", "Book")
            .forEach { assertTrue("$it in $texts", texts.contains(it)) }
    }

    @Test
    fun `an unknown class shows the error state`() {
        val book = BookScreen.launch()
        // Navigates straight to the detail with a class id the server has no class for.
        book.activity.findNavController(R.id.nav_host_fragment)
            .navigate(NavigationBookFragmentDirections.actionNavigationBookToClassDetail(424242, 29601, "book", false, false))
        book.awaitText("This class couldn't be loaded.")
    }

    @Test
    fun `the header binds before it has a view model`() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // No variables are set before the pending bindings run, so every binding expression meets
        // a null view model and must not throw.
        DataBindingUtil.inflate<ClassHeaderBindingBase>(LayoutInflater.from(context), R.layout.view_class_header, null, false)
            .executePendingBindings()
    }

    @Test
    fun `leaving a class's detail unbinds the browser's Custom Tabs service`() {
        val app = RuntimeEnvironment.getApplication()
        val chrome = ComponentName("com.android.chrome", "Tabs")
        // Registers a browser package whose service answers the Custom Tabs connection action, so
        // the app finds a provider to bind.
        shadowOf(app.packageManager).addServiceIfNotPresent(chrome)
        shadowOf(app.packageManager).addIntentFilterForService(chrome, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        // A dynamic proxy implementing the Custom Tabs service interface that answers every call
        // with false.
        val tabs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICustomTabsService::class.java)) { _, _, _ -> false } as IInterface
        // Binding to that component connects with this binder, and queryLocalInterface hands back
        // the proxy so the client uses it in process.
        shadowOf(app).setComponentNameAndServiceForBindService(chrome, object : Binder() {
            override fun queryLocalInterface(descriptor: String) = tabs
        })
        api.club.addClass("Sunrise Flow", LocalDate.now().plusDays(2).atTime(LocalTime.of(6, 0)))
        val book = BookScreen.launch()
        book.openClass("Sunrise Flow")
        // Opening the detail must leave exactly one live binding.
        awaitUntil { shadowOf(app).boundServiceConnections.size == 1 }
        book.activity.onBackPressedDispatcher.onBackPressed()
        // Going back must drop the binding.
        awaitUntil { shadowOf(app).boundServiceConnections.isEmpty() }
    }
}
