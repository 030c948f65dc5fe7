/*
 * Wraps the sales API calls of the POS screens and routes each answer to the listener registered
 * for that kind of result. Every request is tagged with this object, so cancelRequests, reset and
 * detach drop all outstanding answers at once. A successful cart answer stores the cart id that
 * later cart steps read. Checkout keeps the 3-D Secure URL it was given, so a later 403 can be
 * reported as an authentication failure.
 */
package presenter

import android.content.Context
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.MBSalesApi
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem
import com.mindbodyonline.android.api.sales.model.pos.cart.CartPayment
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.exception.PaymentAuthenticationFailure
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule

/**
 * The POS screens' link to the sales API: the pricing options of a category, class, appointment or
 * enrollment, and the checkout's cart (payment configuration, cart, promo code, gift card, payments,
 * contract, checkout). Answers go to the listeners the screen registered; it outlives a configuration change.
 */
class POSViewDomain(private val viewModel: POSViewModel) {

    interface ViewDomainListener {
        fun onCategoryItemsLoaded(category: ServiceCategory, catalogItems: List<CatalogItemOrPackageContainer>)
        fun showError(throwable: Throwable?)
    }

    /**
     * Cart loads and most cart edits report here. Failed payment or contract updates use
     * onCartRequestFailed instead, and a 404 on them calls onCartInvalidated.
     */
    interface CartListener {
        fun onPaymentConfigurationLoaded(configuration: PaymentConfiguration)
        fun onCartLoaded(cart: Cart)
        fun onCartLoadFailed(exception: Exception)
        fun onCartRequestFailed(exception: Exception)
        fun onCartInvalidated()
        fun onCartRefreshRequested()
    }

    interface CheckoutListener {
        fun onCheckoutCompleted()
        fun onCheckoutFailed(exception: Exception)
        fun onCheckoutCancelled()
        fun onScaRequired(returnUrl: String)
    }

    interface GiftCardListener {
        fun onGiftCardFound(card: PaymentMethod, cardNumber: String)
        fun onGiftCardLookupFailed(e: Exception)
    }

    interface PromoCodeListener {
        fun onPromoCodeError(e: Exception)
    }

    /** The pricing options of one category. */
    class ServiceQuery(val category: ServiceCategory)

    /**
     * Each listener may be null; answers that arrive while it is null are dropped.
     */
    private var listener: ViewDomainListener? = null
    private var cartListener: CartListener? = null
    private var checkoutListener: CheckoutListener? = null
    private var giftCardListener: GiftCardListener? = null
    private var promoCodeListener: PromoCodeListener? = null
    /**
     * Set from every successful cart answer and cleared by deleteCart.
     */
    private var cartId: String? = null
    /**
     * The last URL from a ScaRequired checkout answer, used to build the failure for a later 403.
     */
    private var authenticationUrl: String? = null

    fun setListener(listener: ViewDomainListener?) {
        this.listener = listener
    }

    fun setCartListener(listener: CartListener?) {
        cartListener = listener
    }

    fun setCheckoutListener(listener: CheckoutListener?) {
        checkoutListener = listener
    }

    fun setGiftCardListener(listener: GiftCardListener?) {
        giftCardListener = listener
    }

    fun setPromoCodeListener(listener: PromoCodeListener?) {
        promoCodeListener = listener
    }

    // Pricing options

    fun loadServices(query: ServiceQuery?) {
        query ?: return
        loadCatalog(query.category, mapOf("categoryId" to query.category.id))
    }

    fun loadForClassType(classType: ClassTypeObject?) {
        classType ?: return
        // Class, appointment and schedule loads pass a category with id 0 carrying the item's
        // name; only the query key tells the server what to price.
        loadCatalog(ServiceCategory(0, classType.name), mapOf("scheduleId" to classType.scheduleId))
    }

    fun loadForAppointment(appointment: Appointment?) {
        appointment ?: return
        loadCatalog(ServiceCategory(0, appointment.sessionTypeName), mapOf("sessionTypeId" to appointment.sessionTypeId))
    }

    fun loadForSchedule(schedule: ClassSchedule?) {
        schedule ?: return
        loadCatalog(ServiceCategory(0, schedule.name), mapOf("scheduleId" to schedule.id))
    }

    private fun loadCatalog(category: ServiceCategory, query: Map<String, Any?>) {
        // Adds the view model's location to every catalog query and tags the request with this
        // object so it can be cancelled.
        MBSalesApi.catalog(query + ("locationId" to viewModel.locationId()), this,
            { items -> listener?.onCategoryItemsLoaded(category, items) },
            { error -> listener?.showError(error) })
    }

    /** Drops the answers still on their way. */
    fun reset() {
        cancelRequests()
    }

    fun detach() {
        // Only the catalog listener is cleared; the cart, checkout, gift card and promo listeners
        // stay until they are replaced.
        cancelRequests()
        listener = null
    }

    fun cancelRequests() {
        MBSalesApi.cancelAll(this)
    }

    // The cart

    fun loadPaymentConfiguration() {
        MBSalesApi.paymentConfiguration(viewModel.locationId(), this,
            { cartListener?.onPaymentConfigurationLoaded(it) },
            { cartListener?.onCartLoadFailed(it) })
    }

    /** A new cart on the server with the one thing the member chose. */
    fun createCart(
        catalogItem: CatalogItem?,
        productId: Long?,
        catalogPackage: CatalogPackage?,
        classEnrollment: ClassSchedule?,
        context: Context,
    ) {
        // Null arguments stay in the body map as null entries.
        val body = mapOf(
            "catalogItemId" to catalogItem?.id,
            "productId" to productId,
            "packageId" to catalogPackage?.id,
            "enrollmentId" to classEnrollment?.id,
        )
        // cartLoaded stores the new cart's id before the listener hears of it.
        MBSalesApi.createCart(body + ("locationId" to viewModel.locationId()), this, ::cartLoaded) {
            cartListener?.onCartLoadFailed(it)
        }
    }

    fun refreshCart() {
        // Without a cart id this reports a load failure instead of returning silently like the
        // other cart calls.
        val id = cartId ?: return run { cartListener?.onCartLoadFailed(IllegalStateException("no cart yet")) }
        MBSalesApi.cart(id, this, ::cartLoaded) { cartListener?.onCartLoadFailed(it) }
    }

    fun deleteCart() {
        // The delete is sent with only the id, so it has no tag or callbacks here; the local id is
        // cleared without waiting for it.
        cartId?.let(MBSalesApi::deleteCart)
        cartId = null
    }

    fun applyPromoCode(code: String) {
        val id = cartId ?: return
        MBSalesApi.addPromoCode(id, code, this, ::cartLoaded) { promoCodeListener?.onPromoCodeError(it) }
    }

    fun removePromoCode(discount: CartDiscountItem?) {
        val id = cartId ?: return
        // A null discount removes nothing and simply reloads the cart.
        discount ?: return refreshCart()
        MBSalesApi.removeDiscount(id, discount.id, this, ::cartLoaded) { promoCodeListener?.onPromoCodeError(it) }
    }

    fun lookupGiftCard(cardNumber: String) {
        MBSalesApi.giftCard(cardNumber, this,
            { giftCardListener?.onGiftCardFound(it, cardNumber) },
            { giftCardListener?.onGiftCardLookupFailed(it) })
    }

    fun updateCartPayments(cart: Cart, payments: List<CartPayment>) {
        // Uses the given cart's own id and location (0 when it has none) rather than the stored
        // cart id, and reports failures through cartRequestFailed.
        MBSalesApi.updatePayments(cart.id, cart.location?.locationId ?: 0, payments, this, ::cartLoaded, ::cartRequestFailed)
    }

    /** The contract's autopays go to its payment method, for the member [userId] it is bought for. */
    fun submitContract(cartPackage: CartPackage, userId: String?) {
        val id = cartId ?: return
        val body = mapOf(
            "packageId" to cartPackage.catalogPackage.id,
            "clientId" to userId,
            "paymentMethodId" to cartPackage.contractPaymentMethod?.id,
        )
        // A successful answer replaces the cart through cartLoaded; a 404 calls onCartInvalidated.
        MBSalesApi.submitContract(id, body, this, ::cartLoaded, ::cartRequestFailed)
    }

    /** Pays for the cart; a card that needs 3-D Secure first sends the member to [returnUrl]'s flow. */
    fun checkout(returnUrl: String) {
        val id = cartId ?: return
        // Completed finishes checkout. ScaRequired with a URL stores the URL and hands it on,
        // while ScaRequired without one calls no listener. Any other status counts as cancelled.
        MBSalesApi.checkout(id, returnUrl, this, { result ->
            when (result.status) {
                "Completed" -> checkoutListener?.onCheckoutCompleted()
                "ScaRequired" -> result.authenticationUrl?.let { url ->
                    authenticationUrl = url
                    checkoutListener?.onScaRequired(url)
                }
                else -> checkoutListener?.onCheckoutCancelled()
            }
        }) { error ->
            val url = authenticationUrl
            // A 403 after an earlier ScaRequired answer becomes PaymentAuthenticationFailure with
            // that URL, a 404 is treated as cancelled, and other errors pass through unchanged.
            when {
                error.networkResponse?.statusCode == 403 && url != null ->
                    checkoutListener?.onCheckoutFailed(PaymentAuthenticationFailure(url))
                error.networkResponse?.statusCode == 404 -> checkoutListener?.onCheckoutCancelled()
                else -> checkoutListener?.onCheckoutFailed(error)
            }
        }
    }

    /**
     * The shared success path for cart requests. Storing the id first means that calls the
     * listener makes from onCartLoaded already see the new cart.
     */
    private fun cartLoaded(cart: Cart) {
        cartId = cart.id
        cartListener?.onCartLoaded(cart)
    }

    private fun cartRequestFailed(error: VolleyError) {
        // A 404 on a payment or contract update is reported as an invalidated cart rather than a
        // failed request.
        if (error.networkResponse?.statusCode == 404) cartListener?.onCartInvalidated()
        else cartListener?.onCartRequestFailed(error)
    }
}
