package matching

import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState

/** Whether [state] is the visit [objectId] (a deep link's object). */
fun matchesObjectId(state: VisitEntityPresentationState, objectId: Long): Boolean =
    (state as? VisitEntityPresentationState.EntityState)?.visit?.id == objectId
