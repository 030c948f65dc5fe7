/*
 * A Boolean callback that stores a visit's cancel-loading flag on its presentation state and then
 * refreshes that visit's row in the fragment's visit list.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState

class ProfileScheduleFragmentShowCancelDialogCancelVisitLiveDataClosure1x1x1(
    private val visitEntityState: VisitEntityPresentationState.EntityState,
    private val fragment: ProfileScheduleFragment,
    private val itemIndex: Int
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        visitEntityState.setCancelLoading(loading)
        // Only the row at itemIndex is redrawn, so it picks up the new loading flag.
        fragment.visitAdapter.notifyItemChanged(itemIndex)
    }
}
