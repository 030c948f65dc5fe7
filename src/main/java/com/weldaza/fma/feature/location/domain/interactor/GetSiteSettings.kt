package com.weldaza.fma.feature.location.domain.interactor

/** The site (business) of the selected location. */
class GetSiteSettings(private val getSelectedLocation: GetSelectedLocation) {

    suspend operator fun invoke(): SiteSettings = SiteSettings(getSelectedLocation().siteId.toLong())
}

/** The selected site; enabled once a location of a site is selected. */
data class SiteSettings(val siteId: Long) {
    fun isEnabled(): Boolean = siteId > 0
}
