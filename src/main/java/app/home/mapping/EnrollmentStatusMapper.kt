/*
 * Maps domain enrollment states to visit statuses; Enrolled carries its date and spot across, and
 * unmatched states become Unknown.
 */
package app.home.mapping

import com.weldaza.fma.feature.home.presentation.VisitStatus
import domain.EnrollmentState

fun EnrollmentState.toEnrollmentStatus() = when (this) {
    is EnrollmentState.Booked ->
        VisitStatus.Booked

    is EnrollmentState.Waitlisted ->
        VisitStatus.Waitlisted

    is EnrollmentState.Enrolled ->
        VisitStatus.Enrolled(date, spot)

    else ->
        VisitStatus.Unknown
}
