package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/**
 * 3-D Secure: opens the card issuer's authentication page in a Custom Tab. The page sends the member back
 * to the app's return URL (this activity's deep link), which answers RESULT_OK; coming back any other way
 * answers RESULT_CANCELED.
 */
class SCACustomTabActivity : BmaAppCompatActivity() {
    private var tabOpened = false
    private var leftForTab = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabOpened = savedInstanceState?.getBoolean(TAB_OPENED) ?: false
        if (!tabOpened) {
            intent.getStringExtra(EXTRA_URL)?.let { CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(it)) }
            tabOpened = true
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.data?.scheme == RETURN_SCHEME) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        leftForTab = tabOpened
    }

    override fun onResume() {
        super.onResume()
        if (leftForTab && !isFinishing) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(TAB_OPENED, tabOpened)
    }

    companion object {
        private const val EXTRA_URL = "SCACustomTabActivity.URL"
        private const val TAB_OPENED = "SCACustomTabActivity.TAB_OPENED"
        private const val RETURN_SCHEME = "bma29601"

        @JvmStatic
        fun newIntent(context: Context, url: String): Intent =
            Intent(context, SCACustomTabActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
