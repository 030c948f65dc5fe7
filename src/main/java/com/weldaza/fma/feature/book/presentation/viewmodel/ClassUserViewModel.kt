package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.weldaza.centralymca.R
import model.BookingMode
import model.ClassItem as ClassEntity

/**
 * ViewModel for displaying user-specific booking status information.
 *
 * This ViewModel tracks whether the class is booked, waitlisted, or open for booking or waitlisting
 * and determines the appropriate message to display to the user.
 */
class ClassUserViewModel : ViewModel() {

    private val entityLiveData = MutableLiveData<ClassEntity>()

    /** LiveData indicating whether the class is bookable or waitlistable */
    val isBookableOrWaitlistable: LiveData<Boolean> =
        entityLiveData.map(IsBookableOrWaitlistable)

    /** Resource ID for user-specific booking status text */
    val userTextId = MediatorLiveData<Int>().apply {
        value = R.string.empty_message

        addSource(entityLiveData) { entity: ClassEntity ->
            value = when (entity.bookingMode) {
                is BookingMode.Waitlistable ->
                    R.string.waitlisting_for_user
                is BookingMode.Waitlisted ->
                    R.string.waitlisted_for_user
                is BookingMode.Booked ->
                    R.string.booked_for_user
                else ->
                    R.string.booking_for_user
            }
        }
    }

    /**
     * Updates the class entity and refreshes the booking status.
     *
     * @param entity The updated class entity
     */
    fun postEntity(entity: ClassEntity) {
        entityLiveData.postValue(entity)
    }
}
