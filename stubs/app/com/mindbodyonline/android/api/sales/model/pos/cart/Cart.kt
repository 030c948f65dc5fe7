// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a shopping cart as the
// app reads it, with its items, payments, location and sales rep.
package com.mindbodyonline.android.api.sales.model.pos.cart

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

class Cart(
    val id: String,
    val items: List<CartItem> = emptyList(),
    val payments: List<CartPayment> = emptyList(),
    val location: CartLocation? = null,
    val salesRep: SalesRep? = null,
    val cartTotal: BigDecimal? = null,
)

class CartItem(val id: String)

class CartPayment(val paymentMethod: PaymentMethod)

class CartLocation(val locationId: Int)

class SalesRep(val user: SalesRepUser?)

class SalesRepUser(val id: Long)
