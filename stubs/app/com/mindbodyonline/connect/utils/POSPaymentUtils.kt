// Stand-in for the maker's POS payment helpers (com.mindbodyonline.connect.utils.POSPaymentUtils), which
// can't be had: the arithmetic of a cart's payments (gift cards, account credit, cards, promo discounts),
// the checkout status, the texts and icons of the checkout screen, and sending a cart's payments to the
// server through the sales API.
package com.mindbodyonline.connect.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.MBSalesApi
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem
import com.mindbodyonline.android.api.sales.model.pos.cart.CartPayment
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.weldaza.centralymca.R
import com.weldaza.fma.util.CartPayments
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

object POSPaymentUtils {
    const val CREDIT_CARD = "CreditCard"
    const val GIFT_CARD = "GiftCard"
    const val ACCOUNT_CREDIT = "AccountCredit"

    /** Checkout statuses. */
    const val STATUS_READY = 0
    const val STATUS_PAYMENT_ERROR = 1
    const val STATUS_NEEDS_PAYMENT = 4
    const val STATUS_NEEDS_CONTRACT_PAYMENT = 6

    /** Told when a cart's payments were saved on the server, or why not. */
    interface PaymentUpdateListener {
        fun onPaymentsUpdated(cart: Cart)
        fun onError(error: VolleyError)
    }

    @JvmStatic
    fun getCurrencyFormat(): NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)

    @JvmStatic
    fun getPaymentMethodsOfType(methods: List<PaymentMethod>?, type: String): List<PaymentMethod> =
        methods.orEmpty().filter { it.type == type }

    @JvmStatic
    fun getGiftCardPaymentMethods(methods: List<PaymentMethod>?): List<PaymentMethod> =
        getPaymentMethodsOfType(methods, GIFT_CARD)

    @JvmStatic
    fun getAccountCreditPaymentMethod(methods: List<PaymentMethod>?): PaymentMethod? =
        getPaymentMethodsOfType(methods, ACCOUNT_CREDIT).firstOrNull()

    /** What the methods of [type] hold between them. */
    @JvmStatic
    fun getTotalBalanceForType(methods: List<PaymentMethod>?, type: String): BigDecimal =
        getPaymentMethodsOfType(methods, type).fold(BigDecimal.ZERO) { sum, m -> sum + (m.balance ?: BigDecimal.ZERO) }

    /** The saved card last used ([lastUsed] is its unique identifier), else the member's first saved card. */
    @JvmStatic
    fun findPaymentMethod(configuration: PaymentConfiguration?, methods: List<PaymentMethod>?, lastUsed: String?): PaymentMethod? {
        val cards = getPaymentMethodsOfType(methods ?: configuration?.paymentMethods, CREDIT_CARD)
        return cards.firstOrNull { it.uniqueIdentifier == lastUsed } ?: cards.firstOrNull()
    }

    /** Applies every known gift card to the payments; when all are applied already, takes them off again. */
    @JvmStatic
    fun applyGiftCards(methods: List<PaymentMethod>?, payments: CartPayments) {
        val giftCards = getGiftCardPaymentMethods(methods)
        val applied = getGiftCardPaymentMethods(payments.getAppliedPayments())
        if (giftCards.isNotEmpty() && applied.containsAll(giftCards)) {
            giftCards.forEach(payments::removePayment)
        } else {
            giftCards.filter { it !in applied }.forEach { payments.addPayment(it, BigDecimal.ZERO) }
        }
        payments.updateAmounts()
    }

    /** Applies the account credit to the payments, or takes it off when it is applied. */
    @JvmStatic
    fun applyAccountCredit(methods: List<PaymentMethod>?, payments: CartPayments) {
        val credit = getAccountCreditPaymentMethod(methods) ?: return
        if (payments.getAppliedAmount(credit) != null) payments.removePayment(credit)
        else payments.addPayment(credit, BigDecimal.ZERO)
        payments.updateAmounts()
    }

    /** What the cart's payments of [type] pay; with [exclude], what all the other payments pay. */
    @JvmStatic
    fun getAppliedPaymentTotal(cart: Cart, type: String, exclude: Boolean): BigDecimal =
        cart.payments.filter { (it.paymentMethod.type == type) != exclude }
            .fold(BigDecimal.ZERO) { sum, p -> sum + p.amount }

    @JvmStatic
    fun getPromoCodeDiscountItem(cart: Cart?): CartDiscountItem? =
        cart?.discounts?.firstOrNull { it.catalogDiscountItem.properties.containsKey("PromoCode") }

    @JvmStatic
    fun getCartPackage(cart: Cart?): CartPackage? = cart?.items?.firstNotNullOfOrNull { it.cartPackage }

    /** Whether the cart holds a contract, whose autopays need a payment method of their own. */
    @JvmStatic
    fun supportsContractPaymentMethod(cart: Cart?): Boolean = getCartPackage(cart)?.catalogPackage?.contractTemplate != null

    /** Whether the cart's payments are what the consumption rules give for its current total. */
    @JvmStatic
    fun arePaymentsUpToDate(cart: Cart): Boolean {
        val payments = CartPayments(cart)
        val before = payments.getPayments().associate { it.paymentMethod to it.amount.setScale(2) }
        payments.updateAmounts()
        val after = payments.getPayments().associate { it.paymentMethod to it.amount.setScale(2) }
        return before == after
    }

    @JvmStatic
    fun getCheckoutStatus(cart: Cart): Int {
        val paid = cart.payments.fold(BigDecimal.ZERO) { sum, p -> sum + p.amount }
        val total = cart.totals.total
        val cartPackage = getCartPackage(cart)
        return when {
            cart.items.isEmpty() || paid > total -> STATUS_PAYMENT_ERROR
            supportsContractPaymentMethod(cart) && cartPackage?.contractPaymentMethod == null -> STATUS_NEEDS_CONTRACT_PAYMENT
            paid < total && cart.payments.any { it.paymentMethod.isCreditCard() } -> STATUS_PAYMENT_ERROR
            paid < total -> STATUS_NEEDS_PAYMENT
            else -> STATUS_READY
        }
    }

    @JvmStatic
    fun getPaymentErrorMessage(context: Context, payments: CartPayments): String {
        val format = getCurrencyFormat()
        val paid = payments.getPayments().fold(BigDecimal.ZERO) { sum, p -> sum + p.amount }
        return context.getString(R.string.pos_payment_error_message, format.format(paid), format.format(payments.getTotal()))
    }

    /** The message for a promo code the server refused; 0 when it gave no reason. */
    @JvmStatic
    fun getErrorMessageRes(e: Exception?): Int = when ((e as? ServerError)?.networkResponse?.statusCode) {
        404 -> R.string.error_promo_code_invalid
        409 -> R.string.error_promo_code_not_applicable
        else -> 0
    }

    /** How today's total relates to the contract's autopays. */
    @JvmStatic
    fun getPaymentScheduleMessage(cart: Cart): Int {
        val cartPackage = getCartPackage(cart)
        return if (cartPackage != null && cart.items.any { it.cartPackage == null }) R.string.pos_todays_total_one_time_message
        else R.string.pos_todays_total_contract_message
    }

    @JvmStatic
    fun isNonConsumerGiftCard(card: PaymentMethod): Boolean = card.type == GIFT_CARD && !card.consumerMode

    @JvmStatic
    fun getCardType(method: PaymentMethod): String? = method.cardType

    @JvmStatic
    fun getCardIcon(cardType: String?, context: Context): Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.ic_payment_card)

    /** Saves [payments] as the cart's payments on the server. */
    @JvmStatic
    fun updateCartPayments(cart: Cart, payments: List<CartPayment>, locationId: Int, listener: PaymentUpdateListener) {
        MBSalesApi.updatePayments(cart.id, locationId, payments, null, listener::onPaymentsUpdated, listener::onError)
    }
}
