package com.weldaza.fma.feature.profile.presentation

import actions.ActionButtonState
import android.content.Context
import android.net.Uri
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import domain.VisitItem

/** A row of the profile schedule: a visit, or a section's empty row. */
sealed class VisitEntityPresentationState {
    abstract val direction: VisitEntityDirection

    sealed class EntityState(val visit: VisitItem, override val direction: VisitEntityDirection) : VisitEntityPresentationState() {
        var isPrimaryLoading = false
        var isSecondaryLoading = false
        fun setCancelLoading(loading: Boolean) { isPrimaryLoading = loading }
        fun setLivestreamLoading(loading: Boolean) { isSecondaryLoading = loading }
    }

    class Available(visit: VisitItem, direction: VisitEntityDirection) : EntityState(visit, direction) {
        val visitEntity get() = visit
        val item get() = visit
    }

    data class EmptyState(override val direction: VisitEntityDirection) : VisitEntityPresentationState()
}

sealed class ProfileScheduleEvent {
    data class Livestream(val livestreamUri: Uri) : ProfileScheduleEvent()
    object LiveStreamEnded : ProfileScheduleEvent()
    object LiveStreamTooEarly : ProfileScheduleEvent()
}

sealed class ExploreState {
    data class Link(val label: String) : ExploreState()
    object None : ExploreState()
}

data class EmptyActionItem(val title: String, val message: String, val explore: ExploreState)

class Spot(val iconUrl: String?, private val label: String) {
    fun getLabel(context: Context) = label
}

typealias PreviousVisitItem = VisitRowItem
typealias UpcomingVisitItem = VisitRowItem

/** What a visit row shows. */
data class VisitRowItem(
    val id: Long, val date: String, val time: String, val timeZone: String, val timeZoneDescription: String,
    val duration: String, val durationDescription: String, val name: String, val staffName: String,
    val isStaffHighlighted: Boolean, val location: String, val spot: Spot?, val additionalInfo: String,
    val primaryAction: ActionButtonState, val secondaryAction: ActionButtonState, val ratingState: VisitUiState, val visit: i4.Visit?,
) {
    val actionButtonState get() = primaryAction
}
