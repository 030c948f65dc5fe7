/*
 * Handles the outcome of loading a class's details. On success it stores the class item and binds
 * it to the header, user, staff, location and description child view models, then runs the
 * optional callback. On failure it shows an empty state for connectivity errors or an error
 * snackbar otherwise. Loading ends in every case, even for results that are neither success nor
 * failure.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.android.volley.NoConnectionError
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Result
import model.BookingMode
import model.ClassItem
import h3.SnackbarMessage
import m2.ClassDetailResponse

internal class ClassDetailViewModelLoadClassClosure1x1(
    private val model: ClassDetailViewModel,
    private val onLoaded: ((ClassItem) -> Unit)?
) : suspend (Result<ClassDetailResponse>) -> Unit {
    override suspend fun invoke(result: Result<ClassDetailResponse>) {
        when (result) {
            is Result.Success -> {
                val item = result.value.classItem()
                model.selectedClass.value = item
                model.headerViewModel.setClassEntity(item)
                model.userViewModel.postEntity(item)
                model.staffViewModel.bind(item.staff)
                model.locationViewModel.bind(item.location)
                model.descriptionViewModel.bind(item)
                // Finishing a spot booking needs both a spot-booking class and a pending
                // reservationId.
                if (item.bookingMode is BookingMode.SpotBooking && model.reservationId != null) {
                    model.finishPickASpotBooking(item)
                }
                onLoaded?.invoke(item)
            }
            is Result.Failure -> {
                when {
                    result.error is NoNetworkException || result.error is NoConnectionError -> {
                        model.emptyScreenViewModel.showEmptyState()
                    }
                    else -> {
                        model.emptyScreenViewModel.showSnackbar(
                            SnackbarMessage(R.string.class_detail_loading_error, isError = true)
                        )
                    }
                }
                // Both failure kinds request the calendar via postValue, which queues the update
                // onto the main thread.
                model.shouldShowCalendar.postValue(true)
            }
            else -> Unit
        }

        model.endLoading()
    }
}
