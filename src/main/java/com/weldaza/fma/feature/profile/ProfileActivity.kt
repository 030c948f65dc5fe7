/*
 * Shows the profile screen by inflating the activity_profile layout in onCreate, on top of
 * BmaAppCompatActivity.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

class ProfileActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

    }
}
