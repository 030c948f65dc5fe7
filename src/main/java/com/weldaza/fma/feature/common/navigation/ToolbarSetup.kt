package com.weldaza.fma.feature.common.navigation

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.setupWithNavController

/** The toolbar follows [navController]: its title is the destination's label, and back goes up. */
fun Toolbar.setupToolbar(navController: NavController) {
    setupWithNavController(navController)
}
