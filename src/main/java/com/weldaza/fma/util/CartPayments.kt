package com.weldaza.fma.util

import android.os.Bundle
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartPayment
import java.math.BigDecimal

/**
 * The consumption map of a cart: which payment methods pay how much of its [total]. Gift cards and the
 * account credit are used up first (to their balance), a card pays what is left. Kept in a Bundle.
 */
class CartPayments(private val total: BigDecimal) {
    private val amounts = LinkedHashMap<PaymentMethod, BigDecimal>()

    /** The payments the server holds for [cart]. */
    constructor(cart: Cart) : this(cart.totals.total) {
        cart.payments.forEach { amounts[it.paymentMethod] = it.amount }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    constructor(bundle: Bundle?) : this(bundle?.getSerializable(TOTAL_KEY) as? BigDecimal ?: BigDecimal.ZERO) {
        (bundle?.getSerializable(AMOUNTS_KEY) as? Map<PaymentMethod, BigDecimal>)?.let { amounts.putAll(it) }
    }

    fun toBundle(): Bundle = Bundle().apply {
        putSerializable(TOTAL_KEY, total)
        putSerializable(AMOUNTS_KEY, LinkedHashMap(amounts))
    }

    fun getTotal(): BigDecimal = total

    fun getAppliedPayments(): List<PaymentMethod> = ArrayList(amounts.keys)

    /** What [method] pays; null when it is not among the payments. */
    fun getAppliedAmount(method: PaymentMethod?): BigDecimal? = amounts[method]

    fun hasNoPayments(): Boolean = amounts.isEmpty()

    fun addPayment(method: PaymentMethod, amount: BigDecimal) {
        amounts[method] = amount
    }

    fun removePayment(method: PaymentMethod) {
        amounts.remove(method)
    }

    /** A card chosen or added: it replaces the card that paid so far and pays what is left. */
    fun addPaymentMethod(method: PaymentMethod) {
        if (method.isCreditCard()) amounts.keys.removeAll { it.isCreditCard() }
        amounts[method] = BigDecimal.ZERO
        updateAmounts()
    }

    /** Shares the total out again: balances first, in the order applied, then the card takes the rest. */
    fun updateAmounts() {
        var remaining = total
        amounts.keys.filter { !it.isCreditCard() }.forEach { method ->
            val amount = (method.balance ?: BigDecimal.ZERO).min(remaining).max(BigDecimal.ZERO)
            amounts[method] = amount
            remaining -= amount
        }
        amounts.keys.filter { it.isCreditCard() }.forEachIndexed { index, card ->
            amounts[card] = if (index == 0) remaining.max(BigDecimal.ZERO) else BigDecimal.ZERO
        }
    }

    /** The member's cards among the payments. */
    fun getSavedPaymentMethods(): List<PaymentMethod> = amounts.keys.filter { it.isCreditCard() }

    /** The payments to send: each method that pays something, with its amount. */
    fun getPayments(): List<CartPayment> =
        amounts.filter { it.value.signum() > 0 }.map { CartPayment(it.key, it.value) }

    private companion object {
        const val TOTAL_KEY = "CartPayments.TOTAL"
        const val AMOUNTS_KEY = "CartPayments.AMOUNTS"
    }
}
