/*
 * Builds the profile schedule and cancels visits, both as cold flows that do nothing until
 * collected. GetProfileScheduleVisits gathers the selected member's class visits from HomeService
 * and adds appointments from AppointmentService. It loads a review for each past visit that has
 * one, then emits one list: the upcoming section followed by the previous section. CancelVisit
 * sends an appointment to AppointmentService and a class or waitlist entry to ClassRepository,
 * then emits true. A failure in any call reaches the collector.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import classrepository.ClassRepository
import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.feature.book.data.AppointmentService
import com.weldaza.fma.feature.familyaccounts.data.FamilyRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import com.weldaza.fma.feature.profile.presentation.mapper.toScheduleItem
import domain.VisitItem
import domain.VisitTime
import kotlinx.coroutines.flow.flow
import mapper.ReviewMapper
import service.ReviewsService
import utils.isWaitlist

/** The selected member's upcoming visits (classes; appointments are the signed-in member's own) and previous ones. */
class GetProfileScheduleVisits(
    private val service: HomeService,
    private val appointments: AppointmentService,
    private val reviews: ReviewsService,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val familyRepository: FamilyRepository,
) {
    operator fun invoke() = flow {
        // Thrown inside the flow, so the collector receives the exception rather than an empty
        // schedule.
        val userId = getSelectedIdentityUserId()?.value ?: throw IllegalStateException("Not signed in")
        // Appointments are added only when the selected member is the first entry of the family
        // list.
        val own = familyRepository.members().firstOrNull()?.identityUserId == userId
        val upcoming = service.upcomingVisits(userId).map { it.toScheduleItem(VisitUiState.Idle) } +
            (if (own) appointments.getAppointments() else emptyList()).map { it.toScheduleItem() }
        val previous = service.pastVisits(userId).map { visit ->
            val review = visit.reviewId?.let { ReviewMapper.map(reviews.getRating(it)) }
            visit.toScheduleItem(review?.let { VisitUiState.LoadedState(it) } ?: VisitUiState.Idle)
        }
        // Only the upcoming items are sorted, by start instant, which requires each of them to
        // carry a Scheduled time; previous visits keep the service's order.
        emit(section(upcoming.sortedBy { (it.time as VisitTime.Scheduled).dateTime.toInstant() }, VisitEntityDirection.UPCOMING) +
            section(previous, VisitEntityDirection.PREVIOUS))
    }

    /**
     * Each direction always contributes at least one entry; for example, no past visits gives a
     * single PREVIOUS EmptyState.
     */
    private fun section(visits: List<VisitItem>, direction: VisitEntityDirection): List<VisitEntityPresentationState> =
        visits.map { VisitEntityPresentationState.Available(it, direction) }.ifEmpty { listOf(VisitEntityPresentationState.EmptyState(direction)) }
}

/** Cancels a class booking, leaves a waitlist or cancels an appointment. */
class CancelVisit(
    private val classRepository: ClassRepository,
    private val appointments: AppointmentService,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
) {
    operator fun invoke(visit: VisitItem) = flow {
        if (visit.programType == ProgramType.APPOINTMENT) {
            // An appointment is cancelled by its own numeric id and the site of the visit's
            // location, while classes below use the selected business link's id as the site.
            appointments.cancel(visit.id.toInt(), visit.location.siteId.toString())
        } else {
            val siteId = getSelectedUserBusinessLink()!!.account.business.id.toString()
            classRepository.cancelClass(siteId, getSelectedIdentityUserId()!!.value, visit.id.toString(), isWaitlist(visit))
        }
        // Emitted only after the cancel call returns without throwing.
        emit(true)
    }
}
