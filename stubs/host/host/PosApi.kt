// Part of the API server stand-in: buying. The location's pricing categories and catalog (items and
// packages), the member's payment configuration (saved cards, account credit), gift-card lookup, carts
// (items, promo codes, payments, contract) with totals computed from prices, discounts and tax, and
// checkout. The card payment processor is billing, not rebuilt: it declines every charge unless a test
// calls PosState.acceptPayments() itself. State is seeded from seed.json's "pos" key.
package host

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import java.util.WeakHashMap

class PosState(
    val taxRate: BigDecimal,
    val settings: List<Settings>,
    val categories: MutableList<Category>,
    val items: List<Item>,
    val packages: List<Package>,
    val promoCodes: List<PromoCode>,
    val giftCards: MutableList<GiftCard>,
    val cards: MutableList<Card>,
    val accountCredit: MutableList<AccountCredit>,
) {
    class Settings(val locationId: Int, val vodPricingBlocked: Boolean, val livestreamPricingBlocked: Boolean,
        val showDeals: Boolean, val showBookingNote: Boolean, val showSessionCount: Boolean)
    class Category(val id: Long, val locationId: Int, val name: String, val autopaysLabel: String?)
    class Item(val id: Long, val categoryId: Long, val name: String, val price: BigDecimal, val type: String?,
        val sessionCount: Int?, val introOffer: Boolean, val contentType: String?,
        val scheduleIds: List<Long>?, val sessionTypeIds: List<Long>?)
    class Package(val id: Long, val categoryId: Long, val name: String, val price: BigDecimal, val contractTemplate: ContractTemplate?)
    class ContractTemplate(val frequency: String, val durationMonths: Int)
    class PromoCode(val code: String, val percentOff: BigDecimal?, val amountOff: BigDecimal?, val itemIds: List<Long>?)
    class GiftCard(val id: Long, val number: String, var balance: BigDecimal, val consumerMode: Boolean?)
    class Card(val id: Long, val memberId: Long, val cardType: String, val lastFour: String, val requiresSca: Boolean,
        var name: String? = null, var expiry: String? = null)
    class AccountCredit(val memberId: Long, var balance: BigDecimal)

    class Line(val id: Long, val item: Item?, val pkg: Package?, val quantity: Int)
    class Payment(val type: String, val id: Long, val amount: BigDecimal)
    class Sale(val memberId: Long, val cartId: String, val total: BigDecimal, val lines: List<Line>)
    class Pass(val name: String, val remaining: Int?)
    class Contract(val packageId: Long, val clientId: String, val cardId: Long)

    class Cart(val id: String, val memberId: Long, val locationId: Int) {
        val lines = mutableListOf<Line>()
        var promo: PromoCode? = null
        var payments = listOf<Payment>()
        var contractCardId: Long? = null
        var contractClientId: String? = null
        var scaUrl: String? = null
        var scaCompleted = false
    }

    val carts = mutableMapOf<String, Cart>()
    val sales = mutableListOf<Sale>()
    val passes = mutableMapOf<Long, MutableList<Pass>>()
    val contracts = mutableMapOf<Long, MutableList<Contract>>()
    private var nextId = 1000L
    private var accepting = false

    /** The pricing categories can't be had (503) while set. */
    var outage = false

    /** The payment processor accepts charges from now on: only a test's own call does this. */
    fun acceptPayments() {
        accepting = true
    }

    /** The member has authenticated the card payment of [cartId] at the card issuer (3-D Secure). */
    fun completeSca(cartId: String) {
        carts.getValue(cartId).scaCompleted = true
    }

    fun newId() = nextId++

    fun creditOf(memberId: Long): AccountCredit? = accountCredit.firstOrNull { it.memberId == memberId }

    /** The payment step of a checkout: the processor declines unless a test accepted payments. */
    fun processPayment() {
        if (!accepting) throw ApiError(402, "payment declined")
    }

    companion object {
        private val states = WeakHashMap<ApiServer, PosState>()

        fun of(api: ApiServer): PosState = states.getOrPut(api) {
            val text = PosState::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val seed = Gson().fromJson(Gson().fromJson(text, JsonObject::class.java).get("pos"), Seed::class.java)
            with(seed) {
                PosState(taxRate, settings, categories, items, packages, promoCodes, giftCards, cards, accountCredit)
            }
        }

        private class Seed(val taxRate: BigDecimal, val settings: List<Settings>, val categories: MutableList<Category>,
            val items: List<Item>, val packages: List<Package>, val promoCodes: List<PromoCode>,
            val giftCards: MutableList<GiftCard>, val cards: MutableList<Card>, val accountCredit: MutableList<AccountCredit>)
    }
}

val ApiServer.pos: PosState get() = PosState.of(this)

/** The card number that card issuers use to ask for 3-D Secure. */
private const val SCA_TEST_CARD = "4000000000003220"

private fun money(value: BigDecimal): BigDecimal = value.setScale(2, RoundingMode.HALF_UP)

fun ApiServer.posRoutes() {
    val pos = pos
    val gson = Gson()

    fun location(call: ApiServer.Call, member: Club.Member): Int =
        call.query["locationId"]?.toIntOrNull()?.takeIf { it != 0 } ?: member.homeLocationId ?: club.locations.first().id

    fun cartOf(call: ApiServer.Call): PosState.Cart {
        val member = club.memberFor(call.token)
        val cart = pos.carts[call.groups[0]] ?: throw ApiError(404, "no cart ${call.groups[0]}")
        if (cart.memberId != member.id) throw ApiError(404, "no cart ${call.groups[0]}")
        return cart
    }

    fun itemJson(item: PosState.Item) = mapOf(
        "id" to item.id, "name" to item.name, "price" to item.price, "type" to (item.type ?: "Service"),
        "sessionCount" to item.sessionCount, "introOffer" to item.introOffer, "contentType" to item.contentType,
    )

    fun packageJson(pkg: PosState.Package) = mapOf(
        "id" to pkg.id, "name" to pkg.name, "price" to pkg.price, "contractTemplate" to pkg.contractTemplate,
    )

    fun cardJson(card: PosState.Card) = mapOf(
        "id" to card.id, "type" to "CreditCard", "cardType" to card.cardType, "cardLastFour" to card.lastFour,
    )

    fun giftCardJson(card: PosState.GiftCard) = mapOf(
        "id" to card.id, "type" to "GiftCard", "balance" to card.balance, "cardNumber" to card.number,
        "consumerMode" to (card.consumerMode ?: true),
    )

    fun creditJson(credit: PosState.AccountCredit) = mapOf(
        "id" to credit.memberId, "type" to "AccountCredit", "balance" to credit.balance,
    )

    fun paymentMethodJson(payment: PosState.Payment): Map<String, Any?> = when (payment.type) {
        "CreditCard" -> cardJson(pos.cards.first { it.id == payment.id })
        "GiftCard" -> giftCardJson(pos.giftCards.first { it.id == payment.id })
        else -> creditJson(pos.creditOf(payment.id)!!)
    }

    /** Line prices, the promo code's discount on each line, tax on what is left, and the total. */
    class Totals(val sub: BigDecimal, val discounts: Map<Long, BigDecimal>, val tax: BigDecimal) {
        val discount: BigDecimal get() = discounts.values.fold(BigDecimal.ZERO, BigDecimal::add)
        val total: BigDecimal get() = sub - discount + tax
    }

    fun linePrice(line: PosState.Line) = money((line.item?.price ?: line.pkg!!.price) * BigDecimal(line.quantity))

    fun totals(cart: PosState.Cart): Totals {
        val promo = cart.promo
        val discounts = mutableMapOf<Long, BigDecimal>()
        var amountLeft = promo?.amountOff
        for (line in cart.lines) {
            if (promo == null) break
            if (promo.itemIds != null && line.item?.id !in promo.itemIds) continue
            val price = linePrice(line)
            val off = when {
                promo.percentOff != null -> money(price * promo.percentOff / BigDecimal(100))
                else -> amountLeft!!.min(price).also { amountLeft = amountLeft!! - it }
            }
            if (off.signum() > 0) discounts[line.id] = off
        }
        val sub = cart.lines.fold(BigDecimal.ZERO) { sum, line -> sum + linePrice(line) }
        val taxable = sub - discounts.values.fold(BigDecimal.ZERO, BigDecimal::add)
        return Totals(money(sub), discounts, money(taxable * pos.taxRate))
    }

    fun cartJson(cart: PosState.Cart): Map<String, Any?> {
        val totals = totals(cart)
        val promoId = 1L
        return mapOf(
            "id" to cart.id,
            "location" to mapOf("locationId" to cart.locationId),
            "items" to cart.lines.map { line ->
                mapOf(
                    "id" to line.id,
                    "item" to line.item?.let(::itemJson),
                    "cartPackage" to line.pkg?.let { pkg ->
                        mapOf(
                            "catalogPackage" to packageJson(pkg),
                            "pricing" to mapOf("autopayPrice" to if (pkg.contractTemplate != null) pkg.price else BigDecimal.ZERO),
                            "contractPaymentMethod" to cart.contractCardId?.let { id -> cardJson(pos.cards.first { it.id == id }) },
                        )
                    },
                    "quantity" to line.quantity,
                    "pricing" to mapOf("discounts" to listOfNotNull(totals.discounts[line.id]?.let {
                        mapOf("cartDiscountItemId" to promoId, "amount" to it)
                    })),
                )
            },
            "discounts" to listOfNotNull(cart.promo?.let {
                mapOf("id" to promoId, "catalogDiscountItem" to mapOf("properties" to mapOf("PromoCode" to it.code)))
            }),
            "payments" to cart.payments.map { mapOf("paymentMethod" to paymentMethodJson(it), "amount" to it.amount) },
            "totals" to mapOf("sub" to totals.sub, "discount" to totals.discount, "tax" to totals.tax, "total" to totals.total),
        )
    }

    route("GET", "/pos/categories") { call ->
        if (pos.outage) throw ApiError(503, "pricing unavailable")
        val member = club.memberFor(call.token)
        val locationId = location(call, member)
        pos.categories.filter { it.locationId == locationId }
            .map { mapOf("id" to it.id, "name" to it.name, "autopaysLabel" to it.autopaysLabel?.let { text -> mapOf("text" to text) }) }
    }

    route("GET", "/pos/settings") { call ->
        val member = club.memberFor(call.token)
        val locationId = location(call, member)
        pos.settings.first { it.locationId == locationId }
    }

    route("GET", "/pos/catalog") { call ->
        val member = club.memberFor(call.token)
        val locationId = location(call, member)
        val categoryIds = pos.categories.filter { it.locationId == locationId }.map { it.id }
        val categoryId = call.query["categoryId"]?.toLong()
        val scheduleId = call.query["scheduleId"]?.toLong()
        val sessionTypeId = call.query["sessionTypeId"]?.toLong()
        val items = pos.items.filter { item ->
            item.categoryId in categoryIds && when {
                categoryId != null -> item.categoryId == categoryId
                scheduleId != null -> scheduleId in item.scheduleIds.orEmpty()
                sessionTypeId != null -> sessionTypeId in item.sessionTypeIds.orEmpty()
                else -> false
            }
        }
        val packages = pos.packages.filter { it.categoryId in categoryIds && it.categoryId == categoryId }
        items.map { mapOf("item" to itemJson(it)) } + packages.map { mapOf("catalogPackage" to packageJson(it)) }
    }

    route("GET", "/pos/paymentconfiguration") { call ->
        val member = club.memberFor(call.token)
        val methods = pos.cards.filter { it.memberId == member.id }.map(::cardJson) +
            listOfNotNull(pos.creditOf(member.id)?.takeIf { it.balance.signum() > 0 }?.let(::creditJson))
        mapOf("paymentMethods" to methods, "currencyCode" to "USD")
    }

    route("POST", "/pos/cards") { call ->
        val member = club.memberFor(call.token)
        val body = gson.fromJson(call.body, JsonObject::class.java)
        val number = body.get("number").asString.filter(Char::isDigit)
        if (number.length !in 13..19) throw ApiError(400, "invalid card number")
        val card = PosState.Card(pos.newId(), member.id, if (number.startsWith("5")) "MasterCard" else "Visa",
            number.takeLast(4), requiresSca = number == SCA_TEST_CARD, body.get("name")?.asString, body.get("expiry")?.asString)
        pos.cards += card
        cardJson(card)
    }

    route("GET", "/pos/giftcards/([^/]+)") { call ->
        club.memberFor(call.token)
        pos.giftCards.firstOrNull { it.number == call.groups[0] }?.let(::giftCardJson)
            ?: throw ApiError(404, "no gift card ${call.groups[0]}")
    }

    route("POST", "/pos/carts") { call ->
        val member = club.memberFor(call.token)
        val body = gson.fromJson(call.body, JsonObject::class.java)
        val cart = PosState.Cart(UUID.randomUUID().toString(), member.id, location(call, member))
        fun id(key: String) = body.get(key)?.takeIf { !it.isJsonNull }?.asLong
        val item = (id("catalogItemId") ?: id("productId"))?.let { id ->
            pos.items.firstOrNull { it.id == id } ?: throw ApiError(404, "no catalog item $id")
        }
        val pkg = id("packageId")?.let { id -> pos.packages.firstOrNull { it.id == id } ?: throw ApiError(404, "no package $id") }
        if (item == null && pkg == null) throw ApiError(400, "nothing to buy")
        cart.lines += PosState.Line(pos.newId(), item, pkg, 1)
        pos.carts[cart.id] = cart
        cartJson(cart)
    }

    route("GET", "/pos/carts/([^/]+)") { call -> cartJson(cartOf(call)) }

    route("DELETE", "/pos/carts/([^/]+)") { call ->
        pos.carts.remove(cartOf(call).id)
        emptyMap<String, Any>()
    }

    route("POST", "/pos/carts/([^/]+)/promocodes") { call ->
        val cart = cartOf(call)
        val code = gson.fromJson(call.body, JsonObject::class.java).get("code").asString.trim()
        val promo = pos.promoCodes.firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: throw ApiError(404, "unknown promo code $code")
        if (promo.itemIds != null && cart.lines.none { it.item?.id in promo.itemIds }) {
            throw ApiError(409, "promo code $code does not apply to this cart")
        }
        cart.promo = promo
        cartJson(cart)
    }

    route("DELETE", "/pos/carts/([^/]+)/discounts/(\\d+)") { call ->
        val cart = cartOf(call)
        cart.promo = null
        cartJson(cart)
    }

    route("PUT", "/pos/carts/([^/]+)/payments") { call ->
        val cart = cartOf(call)
        val payments = gson.fromJson(call.body, Array<JsonObject>::class.java).map { json ->
            val method = json.getAsJsonObject("paymentMethod")
            val payment = PosState.Payment(method.get("type").asString, method.get("id").asLong, json.get("amount").asBigDecimal)
            val balance = when (payment.type) {
                "CreditCard" -> pos.cards.firstOrNull { it.id == payment.id && it.memberId == cart.memberId }
                    ?.let { payment.amount } ?: throw ApiError(400, "unknown card ${payment.id}")
                "GiftCard" -> pos.giftCards.firstOrNull { it.id == payment.id }?.balance
                    ?: throw ApiError(400, "unknown gift card ${payment.id}")
                "AccountCredit" -> pos.creditOf(cart.memberId)?.takeIf { payment.id == cart.memberId }?.balance
                    ?: throw ApiError(400, "no account credit")
                else -> throw ApiError(400, "unknown payment type ${payment.type}")
            }
            if (payment.amount.signum() <= 0 || payment.amount > balance) throw ApiError(400, "payment exceeds balance")
            payment
        }
        if (payments.fold(BigDecimal.ZERO) { sum, p -> sum + p.amount } > totals(cart).total) {
            throw ApiError(400, "payments exceed the total")
        }
        cart.payments = payments
        cartJson(cart)
    }

    route("PUT", "/pos/carts/([^/]+)/contract") { call ->
        val cart = cartOf(call)
        val body = gson.fromJson(call.body, JsonObject::class.java)
        if (cart.lines.none { it.pkg?.contractTemplate != null }) throw ApiError(400, "no contract in the cart")
        val cardId = body.get("paymentMethodId").asLong
        pos.cards.firstOrNull { it.id == cardId && it.memberId == cart.memberId } ?: throw ApiError(400, "unknown card $cardId")
        cart.contractCardId = cardId
        cart.contractClientId = body.get("clientId").asString
        cartJson(cart)
    }

    route("POST", "/pos/carts/([^/]+)/checkout") { call ->
        val cart = cartOf(call)
        val totals = totals(cart)
        val paid = cart.payments.fold(BigDecimal.ZERO) { sum, p -> sum + p.amount }
        if (paid.compareTo(totals.total) != 0) throw ApiError(400, "payments don't cover the total")
        val contract = cart.lines.firstOrNull { it.pkg?.contractTemplate != null }
        if (contract != null && cart.contractCardId == null) throw ApiError(400, "the contract has no payment method")
        val scaCard = cart.payments.firstOrNull { p -> p.type == "CreditCard" && pos.cards.first { it.id == p.id }.requiresSca }
        if (scaCard != null && !cart.scaCompleted) {
            if (cart.scaUrl != null) throw ApiError(403, "payment authentication failed")
            cart.scaUrl = "${baseUrl}pos/sca/${cart.id}"
            return@route mapOf("status" to "ScaRequired", "authenticationUrl" to cart.scaUrl)
        }
        pos.processPayment()
        cart.payments.forEach { payment ->
            when (payment.type) {
                "GiftCard" -> pos.giftCards.first { it.id == payment.id }.let { it.balance -= payment.amount }
                "AccountCredit" -> pos.creditOf(cart.memberId)!!.let { it.balance -= payment.amount }
            }
        }
        pos.sales += PosState.Sale(cart.memberId, cart.id, totals.total, cart.lines.toList())
        cart.lines.forEach { line ->
            line.pkg?.let { pos.passes.getOrPut(cart.memberId) { mutableListOf() } += PosState.Pass(it.name, null) }
            line.item?.takeIf { it.type != "Product" }
                ?.let { pos.passes.getOrPut(cart.memberId) { mutableListOf() } += PosState.Pass(it.name, it.sessionCount) }
        }
        if (contract != null) {
            pos.contracts.getOrPut(cart.memberId) { mutableListOf() } +=
                PosState.Contract(contract.pkg!!.id, cart.contractClientId!!, cart.contractCardId!!)
        }
        pos.carts.remove(cart.id)
        mapOf("status" to "Completed")
    }

    route("GET", "/pos/passes") { call ->
        val member = club.memberFor(call.token)
        pos.passes[member.id].orEmpty()
    }

    route("GET", "/pos/client") { call ->
        mapOf("userId" to club.memberFor(call.token).id)
    }
}
