package com.weldaza.fma.feature.common.navigation

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.weldaza.centralymca.R

/** The bottom navigation's tabs: top-level screens, without an up arrow. */
private val tabs = setOf(R.id.home_nav, R.id.book_nav, R.id.buy_nav, R.id.video_nav, R.id.more_nav)

/** The toolbar follows [navController]: its title is the destination's label, and back goes up from screens below the tabs. */
fun Toolbar.setupToolbar(navController: NavController) {
    setupWithNavController(navController, AppBarConfiguration(tabs))
}
