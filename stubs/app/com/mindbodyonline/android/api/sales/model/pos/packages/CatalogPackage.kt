// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a package of the catalog;
// with a contract template it is a contract (an autopaying membership).
package com.mindbodyonline.android.api.sales.model.pos.packages

import java.math.BigDecimal

class CatalogPackage(
    val id: Long = 0,
    val name: String = "",
    val price: BigDecimal = BigDecimal.ZERO,
    val contractTemplate: ContractTemplate? = null,
)

/** The terms of a contract: it autopays every [frequency] for [durationMonths] months. */
class ContractTemplate(
    val frequency: String = "Monthly",
    val durationMonths: Int = 0,
)
