/*
 * Click handler that passes the bound previous-visit item to the adapter's view-metrics listener;
 * it does nothing while that listener is null.
 */
package com.weldaza.fma.feature.profile

import android.view.View
import com.weldaza.fma.feature.profile.presentation.PreviousVisitItem

internal class ProfileScheduleVisitAdapterPreviousVisitEntityViewHolderBindClosure1x2x2(
    private val adapter: ProfileScheduleVisitAdapter,
    private val item: PreviousVisitItem
) : (View) -> Unit {

    override fun invoke(it: View) {
        adapter.viewMetricsClickListener?.invoke(item)
    }
}
