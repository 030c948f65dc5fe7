package com.weldaza.fma.feature.splash

import android.os.Bundle
import app.classdetail.databinding.SplashPageBinding
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.util.FcmRegistrationHelper

/** The launcher: shows the splash page, then opens the bottom navigation with the launch's deep link. */
class SplashActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Push: register with the gym when the notification setting is on, unregister when it is off
        FcmRegistrationHelper.registerDevice(this, false)
        FcmRegistrationHelper.unregisterDeviceIfDisabled(this)
        val binding = SplashPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Posted so the launch runs once the container is attached rather than inside onCreate.
        // The deep link may be null. finish() takes the splash off the back stack.
        binding.container.post {
            BottomNavigationActivity.launch(this, intent.dataString)
            finish()
        }
    }
}
