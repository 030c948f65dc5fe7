package com.weldaza.fma.views

import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.connect.utils.POSPaymentUtils

/** Hands the outcome of saving a cart's payments back to the checkout: it reloads the cart, or shows the error. */
class PaymentUpdateCallback(private val activity: POSCheckoutActivity) : POSPaymentUtils.PaymentUpdateListener {
    override fun onPaymentsUpdated(cart: Cart) {
        POSCheckoutActivity.notifyCartChanged(activity, true)
    }

    override fun onError(error: VolleyError) {
        activity.onVolleyError(error)
    }
}
