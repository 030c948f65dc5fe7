// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a payment method by its type.
package com.mindbodyonline.android.api.sales.model.payments

import java.io.Serializable

class PaymentMethod(val type: String) : Serializable
