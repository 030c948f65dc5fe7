/*
 * Records whether each class it receives has a named room, then recomputes the room visibility
 * from that flag and the gym's class-booking setting.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import model.ClassItem
import model.RoomResource
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks whether the class has a named room and refreshes the room visibility.
 */
internal class ClassHeaderViewModelShouldShowRoomClosure1x2(
    private val hasNamedRoom: AtomicReference<Boolean?>,
    private val showRoomData: MediatorLiveData<Boolean>,
    private val classConfigShowedRoom: AtomicReference<Boolean?>
) : (ClassItem) -> Unit {

    override fun invoke(classData: ClassItem) {
        // Any room value other than RoomResource.Named stores false, and this must happen before
        // the recompute reads it.
        hasNamedRoom.set(classData.room is RoomResource.Named)
        showRoomData.value = ClassHeaderViewModel.computeShouldShowRoom(classConfigShowedRoom, hasNamedRoom)
    }
}
