/*
 * Click handler for an upcoming-visit row: it sends the item's secondary action and the holder's
 * layout position, read at click time, to the adapter's action listener, and it does nothing if no
 * listener is set.
 */
package com.weldaza.fma.feature.profile

import android.view.View
import com.weldaza.fma.feature.profile.presentation.UpcomingVisitItem

internal class ProfileScheduleVisitAdapterUpcomingVisitEntityViewHolderBindClosure2x2(
    private val adapter: ProfileScheduleVisitAdapter,
    private val item: UpcomingVisitItem,
    private val holder: ProfileScheduleVisitAdapter.UpcomingVisitEntityViewHolder
) : (View) -> Unit {

    override fun invoke(it: View) {
        adapter.actionListener?.invoke(item.secondaryAction, holder.layoutPosition)
    }
}
