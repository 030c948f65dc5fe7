/*
 * Declares one Retrofit call: a GET of book/tabs for a client id, with the forceRefresh flag sent
 * as a query parameter.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.SubscriberTabsResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The club's API for the app's configuration. */
interface RemoteService {
    @GET("book/tabs")
    suspend fun fetchSubscriberTabs(
        @Query("clientId") clientId: Long,
        @Query("forceRefresh") forceRefresh: Boolean,
    ): SubscriberTabsResponse
}
