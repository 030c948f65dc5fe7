package locationdata

import com.weldaza.fma.feature.location.domain.GymInfo
import domain.GymLocation
import request.FavoriteRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The club API's location endpoints. */
interface LocationService {
    /** The club's locations; each starred when it is the signed-in member's favourite. */
    @GET("locations")
    suspend fun getLocations(): List<GymLocation>

    /** Switches the member (when signed in) to the location; answers its info and settings. */
    @POST("locations/{id}/select")
    suspend fun selectLocation(@Path("id") id: Long): GymInfo

    /** Stars or unstars a location for the signed-in member; answers the member's favourite ids. */
    @PUT("locations/{id}/favorite")
    suspend fun setFavorite(@Path("id") id: Long, @Body request: FavoriteRequest): List<Long>

    /** The signed-in member's client record at a location (none when the member has no account there). */
    @GET("locations/{id}/client")
    suspend fun getSubscriberClient(@Path("id") id: Long): SubscriberClientAnswer

    /** How many master locations the club's account links to the location. */
    @GET("locations/{id}/master-locations")
    suspend fun getMasterLocationCount(@Path("id") id: Int, @Query("clubId") clubId: Int): Int

    /** Whether the location sells gift cards. */
    @GET("locations/{id}/gift-cards")
    suspend fun getGiftCards(@Path("id") id: Long): GiftCardsAnswer
}

class GiftCardsAnswer(val enabled: Boolean)

class SubscriberClientAnswer(val client: SubscriberClient?)

/** The member's client record at one location: [isComplete] when the profile has what the gym requires; its check-in id. */
data class SubscriberClient(val id: Long, val isComplete: Boolean, val isLocked: Boolean, val checkInId: String?, val hasBillingInfo: Boolean)
