// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot), which can't be had here:
// a member's reserved spot in a class's room.
package com.mindbodyonline.pickaspot.domain

data class SpotReservation(
    val code: String,
    val id: Long,
    val membershipId: Long,
    val status: Status,
) {
    enum class Status { CONFIRMED, PENDING }
}
