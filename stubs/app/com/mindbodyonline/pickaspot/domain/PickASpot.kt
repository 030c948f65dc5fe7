// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot), which can't be had: a class
// whose room has a spot layout lets the member pick a spot. No class here has one, so each answer is that the
// class has no spots to pick.
package com.mindbodyonline.pickaspot.domain

/** Whether a class has spots to pick, and which. */
sealed class PickASpotResult {
    object Unavailable : PickASpotResult()
    data class Error(val message: String?) : PickASpotResult()
    data class Available(val openSpots: Int, val reservationId: String?) : PickASpotResult()
}

object ClassInstanceIds {
    /** The library's id of a class instance, from the app's. */
    fun toInstanceId(id: String): String = id
}

/** Looks up a class's spot layout. */
class IsPickASpotClass {
    suspend fun getSpotReservation(classInstanceId: String, classLocation: String): PickASpotResult = PickASpotResult.Unavailable
}
