package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import settings.BookingSettings
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether the gym shows rooms for what is shown (classes, not enrollments) and refreshes the room visibility.
 */
internal class ClassHeaderViewModelShouldShowRoomClosure1x1(
    private val classConfigShowedRoom: AtomicReference<Boolean?>,
    private val showRoomData: MediatorLiveData<Boolean>,
    private val hasNamedRoom: AtomicReference<Boolean?>
) : (BookingSettings) -> Unit {

    override fun invoke(settings: BookingSettings) {
        // The room shows only for class bookings; settings for an enrollment hide it.
        classConfigShowedRoom.set(settings.isClassBooking)
        showRoomData.value = ClassHeaderViewModel.computeShouldShowRoom(classConfigShowedRoom, hasNamedRoom)
    }
}
