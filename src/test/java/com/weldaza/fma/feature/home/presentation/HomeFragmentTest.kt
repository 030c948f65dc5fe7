package com.weldaza.fma.feature.home.presentation

import com.weldaza.centralymca.R
import com.weldaza.fma.feature.home.presentation.HomeScreen.Companion.signIn
import host.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `signed in, Home lists the next visit and the upcoming classes from the server`() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        signIn()
        val home = HomeScreen.launch()
        try { home.awaitText("Morning Yoga") } catch (e: AssertionError) { println("TEXTS " + home.texts()); println("ITEMS " + home.fragment.let { (it.javaClass.getDeclaredField("homeViewModel\$delegate").apply { isAccessible = true }.get(it) as Lazy<*>).value.let { vm -> (vm as com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel).items.value } }); throw e }
        println(home.texts())
        assertTrue(home.texts().contains("Maria Lopez"))
        home.tap("next_visit_details")
        home.await { home.currentDestination == R.id.classDetail }
    }
}
