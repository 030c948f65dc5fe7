package customtabs

import android.content.Context
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.weldaza.centralymca.R

/** A Custom Tab in the app's colours. */
fun CustomTabsIntent.Builder.branded(context: Context): CustomTabsIntent.Builder =
    setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.brandPrimary))
            .build()
    ).setShowTitle(true)
