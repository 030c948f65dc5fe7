/*
 * Checks the member in through the check-in API by posting to the visit's check-in path, and turns
 * an HTTP error into the exception callers handle. A 409 answer becomes
 * OutsideSignInWindowException, and any other HTTP error becomes whatever ErrorMapper makes of it.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.google.gson.Gson
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import errors.ErrorMapper
import i2.CheckInRequest
import java.net.HttpURLConnection
import retrofit2.HttpException
import retrofit2.http.POST
import retrofit2.http.Path

/** Checks the member in to a booked class through the club's check-in API. */
class SignInClient(private val service: CheckInService, private val gson: Gson) {

    suspend fun checkIn(request: CheckInRequest) {
        try {
            // Only HttpException is caught, so network and other errors reach the caller
            // unchanged.
            service.checkIn(request.siteId, request.visitId)
        } catch (e: HttpException) {
            val error = ErrorMapper.map(e, gson)
            // For example, a 409 throws OutsideSignInWindowException, while a 400 throws
            // ErrorMapper's error for that response.
            throw if (e.code() == HttpURLConnection.HTTP_CONFLICT) OutsideSignInWindowException() else error as? ApplicationException ?: error
        }
    }

    interface CheckInService {
        /**
         * The site and visit fill the path; the request has no body.
         */
        @POST("book/sites/{siteId}/visits/{visitId}/checkin")
        suspend fun checkIn(@Path("siteId") siteId: String, @Path("visitId") visitId: Long)
    }
}
