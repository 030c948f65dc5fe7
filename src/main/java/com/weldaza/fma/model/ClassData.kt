package com.weldaza.fma.model

import com.mindbodyonline.domain.Staff
import java.time.LocalDateTime

/** A class occurrence as the XML schedule API describes it, with the asking member's booking of it. */
class ClassData {
    var id: Long = 0
    var scheduleId: Long = 0
    var siteId: Long = 0
    var name: String = ""
    var startDateTime: LocalDateTime? = null
    var endDateTime: LocalDateTime? = null
    var isCanceled: Boolean = false
    var isAvailable: Boolean = false
    var isWaitlistAvailable: Boolean = false
    var maxCapacity: Int = 0
    var totalBooked: Int = 0
    var isSubstitute: Boolean = false
    var staff: Staff? = null
    var isEnrolled: Boolean = false
    var waitlistPosition: Int = 0
    var visitId: Long = 0
    /** What the server said about the class (a refusal, for instance). */
    var messages: List<String>? = null
    /** The clients the request named, with what the server said about each. */
    var clients: List<ClientData>? = null

    /** A client of a class request and the server's messages about them. */
    class ClientData(val messages: List<String>?)
}
