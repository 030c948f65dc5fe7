package com.weldaza.fma.feature.buy

import android.os.Bundle
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.fragments.POSServicesFragment

/**
 * The pricing options of a category, or of a class, appointment or enrollment to book (intent extras
 * posServicesFragment_ARG_*); a purchase ends it with result 555.
 */
class BuyActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, POSServicesFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
