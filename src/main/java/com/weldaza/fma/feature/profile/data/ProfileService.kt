/*
 * Retrofit suspend endpoints for the profile, its country and referral options, a location's
 * required fields and waiver, and recording agreement to the waiver.
 */
package com.weldaza.fma.feature.profile.data

import com.weldaza.fma.feature.profile.domain.SubscriberProfile
import com.weldaza.fma.feature.profile.domain.interactor.RequiredFields
import h1.Country
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The club API's member profile: a member is the signed-in one, or the family member [userId] names. */
interface ProfileService {
    @GET("profile")
    suspend fun profile(@Query("userId") userId: String?): SubscriberProfile

    /**
     * Unlike the reads, updating needs a non-null userId.
     */
    @PUT("profile")
    suspend fun update(@Query("userId") userId: String, @Body profile: SubscriberProfile): SubscriberProfile

    @GET("profile/countries")
    suspend fun countries(): List<Country>

    @GET("profile/referral-types")
    suspend fun referralTypes(): List<String>

    @GET("locations/{id}/required-fields")
    suspend fun requiredFields(@Path("id") locationId: Long): RequiredFields

    @GET("locations/{id}/waiver")
    suspend fun waiver(@Path("id") locationId: Long): Map<String, String>

    /**
     * Answers with the updated profile, whose liabilityWaiverAgreed the waiver screen uses.
     */
    @POST("profile/waiver")
    suspend fun agreeToWaiver(@Query("userId") userId: String?): SubscriberProfile
}
