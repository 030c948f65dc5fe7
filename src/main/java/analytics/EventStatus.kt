/*
 * String constants for analytics: the status of an event and the kind of cancel.
 */
package analytics

object EventStatus {
    const val CLICKED = "clicked"
    const val COMPLETED = "completed"
}

object EventType {
    const val CANCEL = "cancel"
    const val LATE_CANCEL = "late-cancel"
}
