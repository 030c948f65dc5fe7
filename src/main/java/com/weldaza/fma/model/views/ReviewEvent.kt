package com.weldaza.fma.model.views

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.util.Date
import java.util.Objects

/** A booked class or appointment to be reviewed once it is over: what the review reminder carries. */
data class ReviewEvent(
    val eventViewObjectId: Int,
    val identityUserId: IdentityUserId,
    val itemId: Int,
    val description: String?,
    val scheduleDate: Date,
    val type: ReviewEventType,
) {
    enum class ReviewEventType { APPOINTMENT, CLASS }

    // The alarm's request code: the same in every run of the app (an enum's own hash code is not).
    override fun hashCode(): Int =
        Objects.hash(eventViewObjectId, identityUserId, itemId, description, scheduleDate, type.name)
}
