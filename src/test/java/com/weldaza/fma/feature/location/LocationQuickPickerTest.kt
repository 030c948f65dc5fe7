package com.weldaza.fma.feature.location

import androidx.fragment.app.Fragment
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import host.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import picker.LocationPickerEvent

@RunWith(RobolectricTestRunner::class)
class LocationQuickPickerTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    @Test
    fun `the quick picker sheet lists the locations and picking one selects it`() {
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        val tab = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as Fragment
        val viewModel = tab.getSharedViewModel<LocationQuickPickerViewModel>()
        val events = mutableListOf<LocationPickerEvent>()
        viewModel.events.observeForever { events += it }

        tab.showLocationQuickPicker(viewModel)
        awaitFrames { "Central YMCA Westside" in activity.composeTexts() }
        val texts = activity.composeTexts()
        assertTrue(texts.indexOf("Central YMCA Downtown") < texts.indexOf("Central YMCA Westside"))
        assertTrue("Current" in texts)

        activity.tapText("Central YMCA Westside")
        awaitUntil { LocationPickerEvent.Done in events }
        assertEquals(102L, runBlocking { get<GetSelectedLocation>(GetSelectedLocation::class.java)().id })
        awaitFrames { "Central YMCA Westside" !in activity.composeTexts() }
    }
}
