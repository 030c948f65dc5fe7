/*
 * True only for a booked visit whose booking status is Waitlisted.
 */
package utils

import domain.VisitItem
import entities.BookingStatus
import entities.VisitKind

fun isWaitlist(visit: VisitItem): Boolean = (visit.kind as? VisitKind.Booked)?.booking?.status is BookingStatus.Waitlisted
