/*
 * Books the selected identity into a class at the selected location, then refreshes home data and
 * notifies visit alarms. Site and user ids come from two other interactors; the follow-up steps
 * run only after bookClass returns.
 */
package com.weldaza.fma.feature.book.domain.interactor

import classrepository.ClassRepository
import com.weldaza.fma.feature.home.data.VisitAlarms
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import domain.Interactor
import params.AddClientRequest
import repository.HomeModuleRepository

class AddClientToClass(
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val classRepo: ClassRepository,
    private val homeModuleRepo: HomeModuleRepository,
    private val visitAlarms: VisitAlarms,
) : Interactor<AddClientRequest, Unit> {

    /**
     * A null param or missing user id throws IllegalArgumentException before any repository call.
     */
    override suspend fun invoke(param: AddClientRequest?) {
        if (param == null) throw IllegalArgumentException("Missing param")
        val siteId = getSelectedLocationSubscriberId().siteId.toString()
        val userId = getSelectedIdentityUserId()?.value
            ?: throw IllegalArgumentException("Missing userId")

        // The isWaitlist flag is passed through unchanged.
        classRepo.bookClass(siteId, userId, param.classId, param.isWaitlist)
        homeModuleRepo.refresh()
        visitAlarms.booked(param.classId)
    }
}
