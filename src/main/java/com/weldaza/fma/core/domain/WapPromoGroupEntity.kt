package com.weldaza.fma.core.domain

import model.WapPromo
import java.io.Serializable

/** The promos a promo screen opens with, starting at [selected]. */
data class WapPromoGroupEntity(
    val promos: List<WapPromo>,
    val selected: Int,
) : Serializable
