/*
 * Fetches the pick-a-spot reservation for a class, publishes the outcome to a MediatorLiveData,
 * then logs the screen view; on an error for a spot-booking class it also asks the view model for
 * the reservation by the item's spot id.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.mindbodyonline.pickaspot.domain.ClassInstanceIds
import com.mindbodyonline.pickaspot.domain.PickASpotResult
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import model.BookingMode
import model.ClassItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ClassDetailViewModelIsPickASpotClosure1x1x1(
    private val data: MediatorLiveData<PickASpotResult?>,
    private val model: ClassDetailViewModel,
    private val classConfiguration: ClassConfiguration,
    private val item: ClassItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            model.isPickASpotClass.getSpotReservation(
                classConfiguration.classInstanceId,
                classConfiguration.classLocation
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine is not reported as an Error result.
            throw e
        } catch (e: Exception) {
            PickASpotResult.Error(e.message)
        }
        if (result is PickASpotResult.Error) {
            val bookingMode = item.bookingMode
            if (bookingMode is BookingMode.SpotBooking) {
                model.getSpotReservation(
                    ClassInstanceIds.toInstanceId(bookingMode.spotId.toString()), classConfiguration
                )
            }
        }
        // Error results are published too, after any fallback call returns; setting value must
        // happen on the main thread.
        data.value = result
        model.logScreenView()
    }
}
