package com.weldaza.fma.core.data.remote.model

/** A tab of the Book screen as the API configures it for a studio (location): its name, its kind and its place. */
data class SubscriberTab(
    val id: Long,
    val studioId: Long,
    val name: String,
    val type: String,
    val sortOrder: Int,
)

/** The API's answer for the subscriber's tabs. */
class SubscriberTabsResponse(val tabs: List<SubscriberTab>)
