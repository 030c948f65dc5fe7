/*
 * A task callback that puts a finished review, or the idle state, on a visit item and then
 * refreshes the fragment's visit list.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.presentation.VisitUiState
import com.mindbodyonline.contracts.interfaces.TaskCallback
import domain.Review
import domain.VisitItem

class VisitResultCallback(
    private val visitItem: VisitItem,
    private val position: Int?,
    private val fragment: ProfileScheduleFragment
) : TaskCallback<Review> {

    override fun onTaskComplete(result: Review?) {
        // A null review sets Idle instead of a LoadedState.
        visitItem.uiState = result?.let {
            VisitUiState.LoadedState(result)
        } ?: VisitUiState.Idle
        // When no position is known, the whole list is refreshed.
        if (position != null) {
            fragment.visitAdapter.notifyItemChanged(position)
        } else {
            fragment.visitAdapter.notifyDataSetChanged()
        }

    }
}
