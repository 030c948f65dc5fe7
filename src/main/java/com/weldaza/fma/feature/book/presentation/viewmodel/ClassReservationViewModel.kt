package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.LiveEventChannel
import events.BookingEvent

/** The class detail's reserved spot (pick-a-spot classes): the spot, and the way to pick one. */
class ClassReservationViewModel : ViewModel() {
    val spotNumber = MutableLiveData<String>()
    val pickASpotAction = LiveEventChannel<BookingEvent.Spot.TryAgain>()
}
