package com.weldaza.fma.feature.buy.data

import com.weldaza.fma.core.data.remote.model.ServiceCategory
import retrofit2.http.GET
import retrofit2.http.Query

/** The club's API for buying: pricing categories, the location's POS settings, the member's passes. */
interface PosService {
    @GET("pos/categories")
    suspend fun categories(@Query("locationId") locationId: Int?): List<ServiceCategory>

    @GET("pos/settings")
    suspend fun settings(@Query("locationId") locationId: Int?): PosSettings

    @GET("pos/passes")
    suspend fun passes(): List<Pass>

    @GET("pos/client")
    suspend fun client(): ClientState
}

/** A pass the member owns; [remaining] sessions, null for unlimited. */
data class Pass(val name: String, val remaining: Int?)

/** The member the checkout sells to. */
data class ClientState(val userId: Int?)
