package com.weldaza.fma.core.domain

import java.math.BigDecimal

sealed class PaymentMethodEntity {
    /** The member's account balance at a location. */
    data class Account(val locationName: String, val balance: BigDecimal) : PaymentMethodEntity()

    object Cash : PaymentMethodEntity()

    /** A saved card; [expiry] as MM/YY. */
    data class Card(val id: Long, val cardType: String, val lastFour: String, val name: String?, val expiry: String?) :
        PaymentMethodEntity()
}

enum class PassesSortOrderEntity { EXPIRATION_DATE }
