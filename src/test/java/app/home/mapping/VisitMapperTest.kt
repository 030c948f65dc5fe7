/*
 * Checks how domain visit records map to the home screen's presentation models, and how a
 * location's what's hot label becomes text. The first two tests share one session record and copy
 * it where a case needs a field changed. The third uses the application context that Robolectric
 * supplies, because the label text is read from it. Each test builds a record, maps it and asserts
 * only on the mapped fields.
 */
package app.home.mapping

import com.mindbodyonline.domain.ProgramType
import com.mindbodyonline.pickaspot.domain.SpotReservation
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import com.weldaza.fma.feature.home.presentation.ClassStatus
import com.weldaza.fma.feature.home.presentation.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.VisitStatus
import com.weldaza.fma.feature.home.presentation.VisitType
import domain.Address
import domain.CancellationPolicy
import domain.ClassType
import domain.EnrollmentState
import domain.Location
import domain.ProviderInfo
import domain.UserSummary
import domain.VisitRecord
import domain.VisitTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class VisitMapperTest {
    /**
     * Shared fixture: an enrollment session whose time is to be decided (a day with no clock
     * time), with a staff provider and a confirmed spot reservation. Tests copy it to drop the
     * reservation.
     */
    private val session = VisitRecord.Session(
        itemId = 30101, scheduleId = 301, name = "Morning Yoga", time = VisitTime.Tbd(LocalDate.of(2026, 12, 11)),
        location = Location(101, 29601, 0L, "Downtown", Address("", "", "", "", ""), "", "", ZoneId.of("UTC")),
        provider = ProviderInfo.Staff(UserSummary(201, "Maria", "Lopez", "Maria Lopez", "", false)),
        duration = 60, programType = ProgramType.ENROLLMENT, classType = ClassType.Default,
        spotReservation = SpotReservation("A4", 7, 9, SpotReservation.Status.CONFIRMED),
    )

    @Test
    fun `an upcoming visit reads its status, cancellation policy and reserved spot`() {
        // A waitlisted enrollment under a late-cancellable policy. The mapper must carry over the
        // type, the status and the cancellation state, and turn the confirmed spot reservation
        // into a reserved class status with the same spot values and confirmed = true.
        val waitlisted = VisitRecord.EnrollmentSummary(1, session, EnrollmentState.Waitlisted(2), CancellationPolicy.LateCancellable)
            .toEnrollmentSummary()
        assertEquals(VisitType.ENROLLMENT, waitlisted.type)
        assertEquals(VisitStatus.Waitlisted, waitlisted.status)
        assertEquals(VisitCancellationState.LATE_CANCELLABLE, waitlisted.cancellationState)
        assertEquals(ClassStatus.Reserved("A4", 7, 9, confirmed = true), waitlisted.classStatus)
        assertEquals("Maria Lopez", waitlisted.staffName)

        // With the reservation removed, the class status falls back to Unknown. A Booked state
        // maps to the Booked status, and a not-cancellable policy maps to NOT_CANCELLABLE.
        val started = VisitRecord.EnrollmentSummary(1, session.copy(spotReservation = null), EnrollmentState.Booked(false),
            CancellationPolicy.NotCancellable).toEnrollmentSummary()
        assertEquals(VisitStatus.Booked, started.status)
        assertEquals(VisitCancellationState.NOT_CANCELLABLE, started.cancellationState)
        assertEquals(ClassStatus.Unknown, started.classStatus)
    }

    @Test
    fun `a visit whose time is to be decided shows its day and TBD`() {
        // A class visit with a review: the assertion below shows that the review's second value,
        // 4, becomes reviewRating.
        val visit = VisitRecord.ClassVisit(5, session, VisitRecord.VisitReview(8, 4, "Good")).toClassVisit()
        // With no clock time, the combined text is the formatted day followed by TBD, and timeText
        // stays empty.
        assertEquals("Dec 11, 2026 · TBD", visit.dateTimeText)
        assertEquals(4, visit.reviewRating)
        assertEquals("", visit.timeText)
    }

    @Test
    fun `a location's what's hot label is a standard heading or its own title`() {
        val context = RuntimeEnvironment.getApplication()
        // A null label gives the standard promotions heading. A known key gives its own heading,
        // and any other text is shown as it is given.
        assertEquals("Promotions", WhatsHotLabel.from(null).toLabelText(context))
        assertEquals("Workout of the day", WhatsHotLabel.from("WORKOUT_OF_THE_DAY").toLabelText(context))
        assertEquals("What's hot", WhatsHotLabel.from("What's hot").toLabelText(context))
    }
}
