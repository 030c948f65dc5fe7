/*
 * Sealed set of class availability states; only Bookable (available and total counts) and
 * Waitlisted (queue position) carry data.
 */
package com.weldaza.fma.feature.book

sealed class ClassAvailability {
    data class Bookable(val available: Int, val total: Int) : ClassAvailability()
    object Unbookable : ClassAvailability()
    object Closed : ClassAvailability()
    object Cancelled : ClassAvailability()
    object Expired : ClassAvailability()
    data class Waitlisted(val waitlistPosition: Int) : ClassAvailability()
}
