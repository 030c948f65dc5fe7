package com.weldaza.fma.feature.book.presentation.viewmodel

import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import i2.CheckInRequest

/**
 * Sends the check-in for the given visit at the given site.
 */
internal class ClassDetailViewModelExecuteCheckingInActionResultClosure1x1(
    private val model: ClassDetailViewModel,
    private val siteId: Int,
    private val visitId: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        val client: SignInClient = model.signInClient
        client.checkIn(CheckInRequest(siteId.toString(), visitId))
    }
}
