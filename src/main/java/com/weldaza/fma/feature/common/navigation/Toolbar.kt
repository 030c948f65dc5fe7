package com.weldaza.fma.feature.common.navigation

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.setupWithNavController
import com.weldaza.centralymca.R

/** A back arrow on [toolbar] that calls [listener]. */
fun setNavigationListener(toolbar: Toolbar, listener: View.OnClickListener) {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
    toolbar.setNavigationContentDescription(R.string.navigate_back)
    toolbar.setNavigationOnClickListener(listener)
}

/** A back arrow that runs [onBack]. */
fun Toolbar.setBackNavigation(onBack: () -> Unit) = setNavigationListener(this) { onBack() }

/** The toolbar follows [navController]: its title is the destination's label, and back goes up. */
fun setupNavigation(toolbar: Toolbar, navController: NavController) {
    toolbar.setupWithNavController(navController)
}
