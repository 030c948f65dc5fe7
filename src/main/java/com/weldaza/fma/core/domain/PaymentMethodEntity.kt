/*
 * Models how a booking is paid (a location account's balance, cash or a stored card) and the sort
 * order used for passes.
 */
package com.weldaza.fma.core.domain

import java.math.BigDecimal

sealed class PaymentMethodEntity {
    data class Account(val locationName: String, val balance: BigDecimal) : PaymentMethodEntity()

    object Cash : PaymentMethodEntity()

    data class Card(val id: Long, val cardType: String, val lastFour: String, val name: String?, val expiry: String?) :
        PaymentMethodEntity()
}

enum class PassesSortOrderEntity { EXPIRATION_DATE }
