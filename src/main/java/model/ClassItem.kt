package model

import domain.ProviderInfo

/** A class occurrence as the class detail shows it, with the member's booking of it. */
data class ClassItem(
    val id: Long,
    val siteId: Long,
    val scheduleId: Long,
    val name: String,
    val description: String,
    val time: ClassTime,
    val room: RoomResource,
    val capacity: Int,
    val bookingMode: BookingMode,
    val isLivestream: Boolean,
    val staff: ProviderInfo,
    val location: ClassLocation,
)

/** Where a class takes place. */
data class ClassLocation(val id: Long, val name: String, val address: String, val phone: String)
