package com.weldaza.fma.feature.common.navigation

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.weldaza.centralymca.R

/** A screen's toolbar with a back arrow that goes up the navigation graph (or closes [activity] at its start). */
fun setupToolbar(toolbar: Toolbar, navController: NavController, activity: FragmentActivity?) {
    setNavigationListener(toolbar) { if (!navController.navigateUp()) activity?.finish() }
}

/** A modal screen's toolbar: its close button goes back. */
fun setupModalToolbar(toolbar: Toolbar, navController: NavController, activity: FragmentActivity?) {
    setupToolbar(toolbar, navController, activity)
    toolbar.setNavigationContentDescription(R.string.dismiss)
}
