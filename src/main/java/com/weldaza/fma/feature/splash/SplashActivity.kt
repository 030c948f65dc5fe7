package com.weldaza.fma.feature.splash

import android.os.Bundle
import app.classdetail.databinding.SplashPageBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity

/** The launcher: shows the splash page, then opens the bottom navigation with the launch's deep link. */
class SplashActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SplashPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.container.post {
            BottomNavigationActivity.launch(this, intent.dataString)
            finish()
        }
    }
}
