// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a pricing option of the
// location's catalog (a service such as a class pass, or a retail product).
package com.mindbodyonline.android.api.sales.model.pos.catalog

import java.math.BigDecimal

class CatalogItem(
    val id: Long = 0,
    val name: String = "",
    val price: BigDecimal = BigDecimal.ZERO,
    /** "Service" or "Product". */
    val type: String = "Service",
    /** Sessions the service pays for; null for unlimited or for a product. */
    val sessionCount: Int? = null,
    /** An introductory offer: shown as a deal. */
    val introOffer: Boolean = false,
    /** "VOD" or "Livestream" for pricing that pays for online content only; null otherwise. */
    val contentType: String? = null,
)
