// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): a payment method the
// member can pay with — a saved card, a gift card or the account credit — with its balance where it has one.
package com.mindbodyonline.android.api.sales.model.payments

import java.io.Serializable
import java.math.BigDecimal

class PaymentMethod(
    val id: Long = 0,
    /** "CreditCard", "GiftCard" or "AccountCredit". */
    val type: String = "",
    val balance: BigDecimal? = null,
    val cardType: String? = null,
    val cardLastFour: String? = null,
    val cardNumber: String? = null,
    /** Whether a gift card may be redeemed by members (false: front-desk only). */
    val consumerMode: Boolean = true,
) : Serializable {

    val uniqueIdentifier: String get() = "$type-$id"

    fun isCreditCard(): Boolean = type == "CreditCard"

    override fun equals(other: Any?): Boolean = other is PaymentMethod && other.uniqueIdentifier == uniqueIdentifier

    override fun hashCode(): Int = uniqueIdentifier.hashCode()
}
