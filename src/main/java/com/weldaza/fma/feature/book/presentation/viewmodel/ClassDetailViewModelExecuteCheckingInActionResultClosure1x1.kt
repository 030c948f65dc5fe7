package com.weldaza.fma.feature.book.presentation.viewmodel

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
        // The site id is sent as a string, while the visit id stays numeric.
        model.signInClient.checkIn(CheckInRequest(siteId.toString(), visitId))
    }
}
