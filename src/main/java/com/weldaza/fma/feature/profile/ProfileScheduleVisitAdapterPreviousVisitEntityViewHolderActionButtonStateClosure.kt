/*
 * Click handler for a previous-visit row's action button: it passes the captured button state and
 * the row's position to the adapter's action listener, if one is set.
 */
package com.weldaza.fma.feature.profile

import android.view.View
import actions.ActionButtonState

internal class ProfileScheduleVisitAdapterPreviousVisitEntityViewHolderActionButtonStateClosure(
    private val adapter: ProfileScheduleVisitAdapter,
    private val actionButtonState: ActionButtonState,
    private val holder: ProfileScheduleVisitAdapter.PreviousVisitEntityViewHolder
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The position is read when the click happens, not when the row is bound.
        adapter.actionListener?.invoke(actionButtonState, holder.layoutPosition)
    }
}
