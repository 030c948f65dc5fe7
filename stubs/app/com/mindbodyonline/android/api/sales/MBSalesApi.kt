// Stand-in for the maker's sales API client (com.mindbodyonline.android.api.sales), which can't be had: the
// calls the POS screens make to the club's sales endpoints (catalog, payment configuration, carts, promo
// codes, gift cards, payments, checkout, contracts), sent with Volley as the maker's client does. The app
// configures where the server is and the member's token.
package com.mindbodyonline.android.api.sales

import android.content.Context
import com.android.volley.ClientError
import com.android.volley.Network
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.NoCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartPayment
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import java.lang.reflect.Type
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object MBSalesApi {
    private val gson = Gson()
    private var queue: RequestQueue? = null
    private var baseUrl: () -> String = { error("MBSalesApi is not configured") }
    private var token: () -> String? = { null }

    /** Where the sales API is ([baseUrl], read at each call) and the signed-in member's [token]. */
    @JvmStatic
    fun configure(context: Context, baseUrl: () -> String, token: () -> String?) {
        queue?.stop()
        queue = RequestQueue(NoCache(), UrlConnectionNetwork()).apply { start() }
        this.baseUrl = baseUrl
        this.token = token
    }

    /** The answer of a checkout: "Completed", or "ScaRequired" with the card issuer's [authenticationUrl]. */
    class CheckoutResult(val status: String = "", val authenticationUrl: String? = null)

    fun paymentConfiguration(locationId: Int?, tag: Any, ok: (PaymentConfiguration) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.GET, "pos/paymentconfiguration" + query("locationId" to locationId), null,
            PaymentConfiguration::class.java, tag, ok, error)

    fun catalog(query: Map<String, Any?>, tag: Any, ok: (List<CatalogItemOrPackageContainer>) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.GET, "pos/catalog" + query(*query.toList().toTypedArray()), null,
            object : TypeToken<List<CatalogItemOrPackageContainer>>() {}.type, tag, ok, error)

    fun createCart(body: Map<String, Any?>, tag: Any, ok: (Cart) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.POST, "pos/carts", body, Cart::class.java, tag, ok, error)

    fun cart(cartId: String, tag: Any, ok: (Cart) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.GET, "pos/carts/$cartId", null, Cart::class.java, tag, ok, error)

    fun deleteCart(cartId: String) =
        send<Any>(Request.Method.DELETE, "pos/carts/$cartId", null, Any::class.java, null, {}, {})

    fun addPromoCode(cartId: String, code: String, tag: Any, ok: (Cart) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.POST, "pos/carts/$cartId/promocodes", mapOf("code" to code), Cart::class.java, tag, ok, error)

    fun removeDiscount(cartId: String, discountId: Long, tag: Any, ok: (Cart) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.DELETE, "pos/carts/$cartId/discounts/$discountId", null, Cart::class.java, tag, ok, error)

    fun giftCard(number: String, tag: Any, ok: (PaymentMethod) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.GET, "pos/giftcards/" + URLEncoder.encode(number, "UTF-8"), null,
            PaymentMethod::class.java, tag, ok, error)

    fun updatePayments(cartId: String, locationId: Int, payments: List<CartPayment>, tag: Any?, ok: (Cart) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.PUT, "pos/carts/$cartId/payments" + query("locationId" to locationId), payments,
            Cart::class.java, tag, ok, error)

    fun checkout(cartId: String, returnUrl: String, tag: Any, ok: (CheckoutResult) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.POST, "pos/carts/$cartId/checkout", mapOf("returnUrl" to returnUrl),
            CheckoutResult::class.java, tag, ok, error)

    fun submitContract(cartId: String, body: Map<String, Any?>, tag: Any, ok: (Cart) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.PUT, "pos/carts/$cartId/contract", body, Cart::class.java, tag, ok, error)

    /** Saves a new card for the member; the answer holds only its masked number. */
    fun addCard(body: Map<String, Any?>, tag: Any, ok: (PaymentMethod) -> Unit, error: (VolleyError) -> Unit) =
        send(Request.Method.POST, "pos/cards", body, PaymentMethod::class.java, tag, ok, error)

    fun cancelAll(tag: Any) {
        queue?.cancelAll(tag)
    }

    private fun query(vararg params: Pair<String, Any?>): String =
        params.filter { it.second != null }
            .joinToString("&") { "${it.first}=" + URLEncoder.encode(it.second.toString(), "UTF-8") }
            .let { if (it.isEmpty()) "" else "?$it" }

    private fun <T> send(method: Int, path: String, body: Any?, type: Type, tag: Any?, ok: (T) -> Unit, error: (VolleyError) -> Unit) {
        val request = object : Request<T>(method, baseUrl() + path, Response.ErrorListener { error(it) }) {
            override fun getHeaders(): Map<String, String> =
                token()?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty()

            override fun getBodyContentType() = "application/json; charset=utf-8"

            override fun getBody(): ByteArray? = body?.let { gson.toJson(it).toByteArray() }

            override fun parseNetworkResponse(response: NetworkResponse): Response<T> =
                try {
                    Response.success(gson.fromJson<T>(String(response.data), type), null)
                } catch (e: RuntimeException) {
                    Response.error(ParseError(e))
                }

            override fun deliverResponse(response: T) = ok(response)
        }
        request.setShouldCache(false)
        request.retryPolicy = com.android.volley.DefaultRetryPolicy(10_000, 0, 1f)
        tag?.let { request.tag = it }
        checkNotNull(queue) { "MBSalesApi is not configured" }.add(request)
    }
}

/** Volley's network over HttpURLConnection: an error status answers as ClientError (4xx) or ServerError (5xx). */
private class UrlConnectionNetwork : Network {
    override fun performRequest(request: Request<*>): NetworkResponse {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = when (request.method) {
                Request.Method.POST -> "POST"
                Request.Method.PUT -> "PUT"
                Request.Method.DELETE -> "DELETE"
                else -> "GET"
            }
            connection.connectTimeout = request.timeoutMs
            connection.readTimeout = request.timeoutMs
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", request.bodyContentType)
                connection.outputStream.use { it.write(body) }
            }
            val code = connection.responseCode
            val data = (if (code >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
            val response = NetworkResponse(code, data, false, 0, emptyList())
            when {
                code >= 500 -> throw ServerError(response)
                code >= 400 -> throw ClientError(response)
            }
            return response
        } catch (e: IOException) {
            throw NoConnectionError(e)
        } finally {
            connection.disconnect()
        }
    }
}
