/*
 * Custom Tabs callback that reloads ClassDetailFragment's class when the tab is hidden, using the
 * fragment's nav args.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback

class TabsCallback internal constructor(private val fragment: ClassDetailFragment) : CustomTabsCallback() {
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        super.onNavigationEvent(navigationEvent, extras)
        // Any other navigation event is only passed to the superclass.
        if (navigationEvent == CustomTabsCallback.TAB_HIDDEN) {
            fragment.getViewModelFor().loadClass(fragment.getNavArgsFor().classInstanceId, fragment.getNavArgsFor().siteId, fragment.getNavArgsFor().isEnrollment)
        }
    }
}
