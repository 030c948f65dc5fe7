/*
 * Holds the UI models of the wallet section: payment-method and purchase rows, account balances,
 * passes and the result of loading them. ProfilePaymentMethodItemState tells apart a saved payment
 * method, a purchase and two kinds of empty row. PassesViewState is either the loaded passes with
 * their view config, or the error that stopped the load.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.StringRes
import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.profile.data.UserPass

sealed class ProfilePaymentMethodItemState {
    data class PaymentMethodState(val paymentMethod: PaymentMethodEntity) : ProfilePaymentMethodItemState()
    data class Purchase(val name: String, val details: String, val date: String) : ProfilePaymentMethodItemState()
    object EmptyActionState : ProfilePaymentMethodItemState()
    object EmptyStateItem : ProfilePaymentMethodItemState()
}

data class PaymentMethodItem(
    val iconRes: Int,
    val name: String,
    val changeBtnLabel: String,
    val trailingText: String,
    val addBtnIsVisible: Boolean,
    val expirationDate: String,
    val description: String,
    val descriptionIsError: Boolean,
)

data class PurchaseItem(val details: String, val name: String, val date: String)

data class AccountBalanceItem(val locationName: String, val balance: String, val balanceColor: Int)

/**
 * An empty row's action, labelled by the string resource labelRes.
 */
sealed class EmptyActionLabel {
    data class Clickable(@StringRes val labelRes: Int) : EmptyActionLabel()
}

sealed class Pass {
    /**
     * Pairs a member's pass with its active flag.
     */
    data class Item(val active: Boolean, val pass: UserPass) : Pass()
}

data class PassesViewConfig(val hidePurchasePassesLink: Boolean)

sealed class PassesViewState {
    data class PassesViewStateLoaded(val passes: List<Pass>, val config: PassesViewConfig) : PassesViewState()
    data class PassesViewStateError(val error: Throwable) : PassesViewState()
}
