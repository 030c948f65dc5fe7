// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot), which can't be had: a class
// whose room has a spot layout lets the member pick a spot. The layouts and picked spots come from the club's
// API (the stand-in's /pickaspot endpoints); a class without a layout has no spots to pick.
package com.mindbodyonline.pickaspot.domain

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Whether a class has spots to pick, and which. */
sealed class PickASpotResult {
    object Unavailable : PickASpotResult()
    data class Error(val message: String?) : PickASpotResult()
    data class Available(val openSpots: Int, val reservationId: String?) : PickASpotResult()
}

object ClassInstanceIds {
    /** The library's id of a class instance, from the app's. */
    fun toInstanceId(id: String): String = id
}

/** Looks up a class's spot layout, and reserves a spot in it. */
class IsPickASpotClass(retrofit: Retrofit) {
    class Spot(val name: String, val taken: Boolean)
    class Layout(val spots: List<Spot>, val reservation: String?)
    class Reservation(val reservation: String)

    interface Service {
        @GET("pickaspot/classes/{id}")
        suspend fun layout(@Path("id") classInstanceId: String): Layout

        @POST("pickaspot/classes/{id}/spots/{spot}")
        suspend fun reserve(@Path("id") classInstanceId: String, @Path("spot") spot: String): Reservation
    }

    private val service = retrofit.create(Service::class.java)

    suspend fun spots(classInstanceId: String): List<Spot> = service.layout(classInstanceId).spots

    suspend fun getSpotReservation(classInstanceId: String, classLocation: String): PickASpotResult = try {
        service.layout(classInstanceId).let { layout -> PickASpotResult.Available(layout.spots.count { !it.taken }, layout.reservation) }
    } catch (e: HttpException) {
        if (e.code() == 404) PickASpotResult.Unavailable else PickASpotResult.Error(e.message())
    }

    /** Reserves (and books) [spot]; a refusal's reason ("taken", "full"...) comes back as an error. */
    suspend fun reserve(classInstanceId: String, spot: String): PickASpotResult = try {
        PickASpotResult.Available(0, service.reserve(classInstanceId, spot).reservation)
    } catch (e: HttpException) {
        PickASpotResult.Error(e.response()?.errorBody()?.string()?.substringAfter("\"error\":\"")?.substringBefore('"'))
    }
}
