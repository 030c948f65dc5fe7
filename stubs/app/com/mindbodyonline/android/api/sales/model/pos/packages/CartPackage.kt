// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a package in a cart, with
// its pricing and, for a contract, the payment method its autopays are charged to.
package com.mindbodyonline.android.api.sales.model.pos.packages

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

class CartPackage(
    val catalogPackage: CatalogPackage = CatalogPackage(),
    val pricing: CartPackagePricing = CartPackagePricing(),
    var contractPaymentMethod: PaymentMethod? = null,
)

class CartPackagePricing(
    val autopayPrice: BigDecimal = BigDecimal.ZERO,
)
