package com.weldaza.fma.feature.splash.domain.interactor

import kotlinx.coroutines.CancellationException
import locationdata.LocationRepository
import result.ApiResult
import retrofit2.HttpException
import java.net.HttpURLConnection

/** Sets the app up for a location: switches to it on the server and keeps its info and settings. */
class InitializeApplicationData(private val locationRepository: LocationRepository) {

    sealed class Request {
        data class SelectLocation(val locationId: Long) : Request()
    }

    suspend fun execute(request: Request): ApiResult =
        try {
            when (request) {
                is Request.SelectLocation -> locationRepository.selectLocation(request.locationId)
            }
            ApiResult.Success
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            // A 401 asks for sign-in again; any other HTTP status is a Failure.
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) ApiResult.Reauth else ApiResult.Failure(e)
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
}
