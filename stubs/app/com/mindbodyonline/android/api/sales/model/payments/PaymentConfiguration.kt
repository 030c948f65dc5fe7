// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): what the member can pay
// with at the location, and in which currency.
package com.mindbodyonline.android.api.sales.model.payments

class PaymentConfiguration(
    var paymentMethods: MutableList<PaymentMethod> = ArrayList(),
    val currencyCode: String = "USD",
)
