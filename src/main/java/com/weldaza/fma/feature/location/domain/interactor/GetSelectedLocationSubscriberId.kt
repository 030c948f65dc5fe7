package com.weldaza.fma.feature.location.domain.interactor

/** The site (subscriber) the selected location belongs to. */
class GetSelectedLocationSubscriberId(private val getSelectedLocation: GetSelectedLocation) {

    suspend operator fun invoke(): LocationSubscriberId = LocationSubscriberId(getSelectedLocation().siteId)
}

data class LocationSubscriberId(val siteId: Int)
