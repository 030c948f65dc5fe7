package com.weldaza.fma.feature.home.domain.interactor

import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import model.WapPromo

/** The selected location's promos, one group per promo (the promo screen opens at it, with the others beside). */
class GetPromoGroups(
    private val homeService: HomeService,
    private val getSelectedLocation: GetSelectedLocation,
) {
    suspend fun execute(): List<WapPromoGroupEntity> {
        val promos = homeService.promos(getSelectedLocation().id).map { WapPromo(it.id, it.title, it.imageUrl, it.url) }
        return promos.indices.map { WapPromoGroupEntity(promos, it) }
    }
}
