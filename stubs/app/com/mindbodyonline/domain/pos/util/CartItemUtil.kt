// Stand-in for the maker's POS helpers (com.mindbodyonline.domain.pos.util): questions about a cart's items.
package com.mindbodyonline.domain.pos.util

import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage

object CartItemUtil {
    /** Whether the cart holds items besides the contract package, paid once today rather than autopaid. */
    @JvmStatic
    fun hasOneTimeItems(cart: Cart, cartPackage: CartPackage): Boolean =
        cart.items.any { it.cartPackage?.catalogPackage?.id != cartPackage.catalogPackage.id }
}
