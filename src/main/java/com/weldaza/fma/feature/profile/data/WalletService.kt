/*
 * Retrofit endpoint declarations for the member's wallet, passes, and reward points, perks and
 * vouchers. Each call suspends until the response body is read into the data classes below.
 */
package com.weldaza.fma.feature.profile.data

import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.profile.presentation.ProfilePaymentMethodItemState
import com.weldaza.fma.model.Perk
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WalletService {
    @GET("wallet")
    suspend fun wallet(): Wallet

    /**
     * The card id goes in the path, and the response body is left untyped.
     */
    @DELETE("pos/cards/{id}")
    suspend fun deleteCard(@Path("id") id: Long): Any

    /**
     * Site ids travel as a single query string. Offset and limit page the results.
     */
    @GET("passes")
    suspend fun passes(
        @Query("userId") userId: String, @Query("active") active: Boolean, @Query("siteIds") siteIds: String,
        @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("sort") sort: String,
    ): List<UserPass>

    /**
     * One call returns the points balance, the perks and the vouchers.
     */
    @GET("perkville")
    suspend fun perkville(): Perkville

    /**
     * Redeems the perk whose id is in the path. The POST has no request body.
     */
    @POST("perkville/perks/{id}/redeem")
    suspend fun redeem(@Path("id") id: Long): Any
}

/**
 * Saved cards, account balances and purchases in one response.
 */
data class Wallet(
    val cards: List<PaymentMethodEntity.Card>,
    val balances: List<PaymentMethodEntity.Account>,
    val purchases: List<ProfilePaymentMethodItemState.Purchase>,
)

data class UserPass(val name: String, val expires: String?)

data class Perkville(val points: Int, val perks: List<Perk>, val vouchers: List<Voucher>)

data class Voucher(val title: String, val code: String)
