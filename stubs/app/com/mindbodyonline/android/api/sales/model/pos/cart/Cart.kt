// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a shopping cart as the
// server keeps it — items, discounts, payments and totals — with its location and sales rep.
package com.mindbodyonline.android.api.sales.model.pos.cart

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import java.math.BigDecimal

class Cart(
    val id: String = "",
    val items: Array<CartItem> = emptyArray(),
    val discounts: Array<CartDiscountItem> = emptyArray(),
    val payments: Array<CartPayment> = emptyArray(),
    val totals: CartTotals = CartTotals(),
    val location: CartLocation? = null,
    val salesRep: SalesRep? = null,
) {
    val cartTotal: BigDecimal? get() = totals.total

    /** What the gift cards among the payments pay. */
    val totalAppliedGiftCardBalance: BigDecimal
        get() = payments.filter { it.paymentMethod.type == "GiftCard" }.fold(BigDecimal.ZERO) { sum, p -> sum + p.amount }
}

class CartTotals(
    val sub: BigDecimal = BigDecimal.ZERO,
    val discount: BigDecimal = BigDecimal.ZERO,
    val tax: BigDecimal = BigDecimal.ZERO,
    val total: BigDecimal = BigDecimal.ZERO,
)

/** One line of the cart: a catalog item (service or product) or a package, and its pricing. */
class CartItem(
    val id: Long = 0,
    val item: CatalogItem? = null,
    val cartPackage: CartPackage? = null,
    val quantity: Int = 1,
    val pricing: CartItemPricing = CartItemPricing(),
)

class CartItemPricing(
    val discounts: List<CartItemDiscount> = emptyList(),
)

/** What a cart discount takes off one item. */
class CartItemDiscount(
    val cartDiscountItemId: Long? = null,
    val amount: BigDecimal = BigDecimal.ZERO,
)

/** A discount applied to the cart, e.g. a promo code (property "PromoCode"). */
class CartDiscountItem(
    val id: Long = 0,
    val catalogDiscountItem: CatalogDiscountItem = CatalogDiscountItem(),
)

class CatalogDiscountItem(
    val properties: Map<String, Any> = emptyMap(),
)

class CartPayment(
    val paymentMethod: PaymentMethod = PaymentMethod(),
    val amount: BigDecimal = BigDecimal.ZERO,
)

class CartLocation(val locationId: Int = 0)

class SalesRep(val user: SalesRepUser? = null)

class SalesRepUser(val id: Long = 0)
