package com.weldaza.fma.util

import android.content.Context
import com.weldaza.fma.feature.navigation.BottomNavigationActivity

object NavigationActivityHelper {
    /** The app's navigation at the location picker, where every location can be chosen. */
    @JvmStatic
    fun launchNavigation(context: Context) {
        BottomNavigationActivity.launch(context, LOCATION_PICKER)
    }

    private const val LOCATION_PICKER = "centralymca://locations"
}
