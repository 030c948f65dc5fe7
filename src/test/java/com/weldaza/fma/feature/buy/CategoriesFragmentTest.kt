/*
 * Exercises the Buy tab of the bottom navigation against a fake API server whose point-of-sale
 * state the tests change between steps. Each test opens the tab with openBuyTab and then waits on
 * the texts shown, since loading finishes later than the test's own steps. pullToRefresh stands in
 * for a swipe by calling the layout's listener directly. The tests cover the signed-out prompt,
 * listing and refreshing categories, reloading after a failed load, and a location changed while
 * another tab was shown.
 */
package com.weldaza.fma.feature.buy

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.views.shownTextView
import com.weldaza.fma.views.shownTexts
import com.weldaza.fma.views.signIn
import host.ApiServer
import host.PosState
import host.pos
import kotlinx.coroutines.runBlocking
import locationdata.LocationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    private fun openBuyTab(): BottomNavigationActivity {
        // setup() takes the activity through create, start and resume. The main looper is then
        // idled so the tab's fragment transaction runs before the caller looks at views.
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        if (tabs.selectedItemId != R.id.buy_nav) tabs.selectedItemId = R.id.buy_nav
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** What a pull does: SwipeRefreshLayout tells its listener. */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // The listener is a private field of SwipeRefreshLayout read by reflection under its name,
        // so this throws NoSuchFieldException if the library renames the field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun `signed out, the Buy tab asks to sign in`() {
        val activity = openBuyTab()
        awaitUntil { "Sign in to browse pricing" in activity.shownTexts() }
        activity.shownTextView("Log in").performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, next.component!!.className)
        assertEquals("LOGIN", next.getStringExtra("startMode"))
    }

    @Test
    fun `signed in, the location's pricing categories are listed, refreshed, and open their options`() {
        signIn()
        val activity = openBuyTab()
        awaitUntil { "Memberships" in activity.shownTexts() }
        assertFalse("Sign in to browse pricing" in activity.shownTexts())

        // Putting a new category first on the server and waiting for it at the top of the adapter
        // shows that the refresh fetched the list again.
        api.pos.categories.add(0, PosState.Category(8, 101, "Swim", null))
        pullToRefresh(activity.findViewById(R.id.swipe_refresh))
        val list = activity.findViewById<RecyclerView>(R.id.category_list).adapter as CategoryAdapter
        awaitUntil { list.currentList.firstOrNull()?.name == "Swim" }

        activity.shownTextView("Class Passes").performClick()
        // The category is expected to open BuyActivity for a result, with the category's name in a
        // bundle under the key below.
        val buy = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(BuyActivity::class.java.name, buy.component!!.className)
        assertEquals("Class Passes", buy.getBundleExtra("posServicesFragment_ARG_CATEGORY")!!.getString("name"))
    }

    @Test
    fun `categories that failed to load load again on coming back to the tab`() {
        signIn()
        api.pos.outage = true
        val activity = openBuyTab()
        awaitUntil { "Pricing isn't available" in activity.shownTexts() }
        api.pos.outage = false
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Leaving the tab and waiting for the list to vanish makes sure the Buy screen's view is
        // destroyed, so coming back builds it anew and must load again.
        tabs.selectedItemId = R.id.home_nav
        awaitUntil { activity.findViewById<RecyclerView>(R.id.category_list) == null }
        tabs.selectedItemId = R.id.buy_nav
        awaitUntil { "Memberships" in activity.shownTexts() }
    }

    @Test
    fun `another location picked while another tab shows lists its categories on coming back`() {
        signIn()
        val activity = openBuyTab()
        awaitUntil { "Memberships" in activity.shownTexts() }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.selectedItemId = R.id.home_nav
        awaitUntil { activity.findViewById<RecyclerView>(R.id.category_list) == null }
        // selectLocation suspends, so it runs blocking on the repository from Koin while the Home
        // tab is shown.
        runBlocking { get<LocationRepository>(LocationRepository::class.java).selectLocation(102) }
        tabs.selectedItemId = R.id.buy_nav
        val list = { (activity.findViewById<RecyclerView>(R.id.category_list)?.adapter as? CategoryAdapter)?.currentList?.map { it.name } }
        // Exactly the newly picked location's single category must be listed, with none of the
        // earlier location's.
        awaitUntil { list() == listOf("Class Passes") }
    }
}
