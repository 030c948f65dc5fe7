package com.weldaza.fma.feature.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/** The app's main screen: the bottom navigation's tabs over the navigation graph. */
class BottomNavigationActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottom_navigation)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setupWithNavController(host.navController)
    }

    companion object {
        /** Opens the bottom navigation; a deep link [uri] is handed to the navigation graph. */
        @JvmStatic
        fun launch(context: Context, uri: String?) {
            val intent = Intent(context, BottomNavigationActivity::class.java)
                .setData(uri?.let(Uri::parse))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }
}
