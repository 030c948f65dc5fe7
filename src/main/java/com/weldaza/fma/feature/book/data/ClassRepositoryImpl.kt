/*
 * Books and cancels class visits through ClassService, choosing the waitlist endpoint when
 * isWaitlist is set, and rethrows HTTP failures as errors mapped with Gson. After a cancellation
 * call returns, it notifies VisitAlarms about that visit.
 */
package com.weldaza.fma.feature.book.data

import classrepository.ClassRepository
import com.google.gson.Gson
import com.weldaza.fma.feature.home.data.VisitAlarms
import errors.ErrorMapper
import request.BookClassRequest
import retrofit2.HttpException
import service.ClassService

class ClassRepositoryImpl(
    private val classService: ClassService,
    private val gson: Gson,
    private val visitAlarms: VisitAlarms,
) : ClassRepository {

    override suspend fun cancelClass(
        siteId: String,
        userId: String,
        visitId: String,
        isWaitlist: Boolean,
    ) {
        try {
            if (isWaitlist) {
                classService.cancelWaitlistClass(siteId, userId, visitId)
            } else {
                classService.cancelClass(siteId, userId, visitId)
            }
            // Runs only if the service call did not throw. visitId must parse as a Long, or this
            // throws NumberFormatException, which the catch below does not handle.
            visitAlarms.cancelled(visitId.toLong())
        } catch (e: HttpException) {
            // Only HttpException is mapped; any other exception propagates unchanged.
            throw ErrorMapper.map(e, gson)
        }
    }

    override suspend fun bookClass(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlist: Boolean,
    ) {
        try {
            val request = BookClassRequest(classId)

            if (isWaitlist) {
                classService.bookWaitlistClass(siteId, userId, request)
            } else {
                classService.bookClass(siteId, userId, request)
            }
        } catch (e: HttpException) {
            throw ErrorMapper.map(e, gson)
        }
    }
}
