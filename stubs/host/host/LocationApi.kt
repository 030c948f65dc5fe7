// Part of the API server stand-in: the club's locations (with their settings), the member's favourite
// locations, the location the member switched to, the member's client record at each location, and the
// places that the Places stand-in (stubs/app) looks up in place of Google's server. Seeded from seed.json.
package host

import com.google.gson.Gson
import java.util.WeakHashMap

/** The location side of the club's state. */
class LocationState private constructor(seed: Seed) {
    class Detail(val id: Long, val state: String, val country: String, val groupKey: String?, val clubId: Int,
        val checkInEnabled: Boolean, val masterLocationCount: Int, var giftCardsEnabled: Boolean,
        val settings: MutableMap<String, Any?>)

    class SubscriberClient(val memberId: Long, val locationId: Long, val clientId: Long, var isComplete: Boolean,
        var isLocked: Boolean, val checkInId: String)

    class Place(val placeId: String, val name: String, val address: String, val latitude: Double, val longitude: Double)

    /** A location as the API lists it. */
    class Location(val id: Long, val siteId: Int, val name: String, val address: String, val latitude: Double,
        val longitude: Double, val detail: Detail)

    private class Favorite(val memberId: Long, val locationId: Long)

    private class Seed(val locationDetails: List<Detail>, val subscriberClients: List<SubscriberClient>,
        val favoriteLocations: List<Favorite>, val places: List<Place>)

    val details: List<Detail> = seed.locationDetails
    val clients: MutableList<SubscriberClient> = seed.subscriberClients.toMutableList()
    val places: List<Place> = seed.places
    /** Member id to the ids of the member's favourite locations. */
    val favorites: MutableMap<Long, MutableSet<Long>> =
        seed.favoriteLocations.groupBy { it.memberId }.mapValues { (_, f) -> f.map { it.locationId }.toMutableSet() }.toMutableMap()
    /** Member id to the location the member switched to. */
    val selected = mutableMapOf<Long, Long>()
    /** Locations beyond the club's seeded ones (a test may add some). */
    val extraLocations = mutableListOf<Location>()

    companion object {
        fun seeded(): LocationState {
            val text = LocationState::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            return LocationState(Gson().fromJson(text, Seed::class.java))
        }
    }
}

private val locationStates = WeakHashMap<Club, LocationState>()

val Club.locationState: LocationState
    get() = synchronized(locationStates) { locationStates.getOrPut(this) { LocationState.seeded() } }

/** Every location of the club, seeded and added. */
fun Club.allLocations(): List<LocationState.Location> =
    locations.map { l ->
        LocationState.Location(l.id.toLong(), l.siteId, l.name, l.address, l.latitude, l.longitude,
            locationState.details.first { it.id == l.id.toLong() })
    } + locationState.extraLocations

private fun ApiServer.Call.memberIdOrNull(club: Club): Long? = token?.let { club.sessions[it] }

private fun locationJson(l: LocationState.Location, favorite: Boolean) = mapOf(
    "id" to l.id, "siteId" to l.siteId, "name" to l.name, "address" to l.address, "state" to l.detail.state,
    "country" to l.detail.country, "latitude" to l.latitude, "longitude" to l.longitude,
    "groupKey" to l.detail.groupKey, "isFavorite" to favorite,
)

fun ApiServer.locationRoutes() {
    route("GET", "/locations") { call ->
        val favorites = call.memberIdOrNull(club)?.let { club.locationState.favorites[it] }.orEmpty()
        club.allLocations().map { locationJson(it, it.id in favorites) }
    }
    route("POST", "/locations/(\\d+)/select") { call ->
        val location = club.allLocations().firstOrNull { it.id == call.groups[0].toLong() }
            ?: throw ApiError(404, "no location ${call.groups[0]}")
        // A session the server doesn't know must sign in again; signed out, the app just switches.
        if (call.token != null) club.locationState.selected[club.memberFor(call.token).id] = location.id
        val favorites = call.memberIdOrNull(club)?.let { club.locationState.favorites[it] }.orEmpty()
        mapOf(
            "location" to locationJson(location, location.id in favorites),
            "clubId" to location.detail.clubId,
            "settings" to location.detail.settings,
            "connect" to mapOf("isCheckInEnabled" to location.detail.checkInEnabled),
        )
    }
    route("PUT", "/locations/(\\d+)/favorite") { call ->
        val member = club.memberFor(call.token)
        val id = call.groups[0].toLong()
        if (club.allLocations().none { it.id == id }) throw ApiError(404, "no location $id")
        val favorite = Gson().fromJson(call.body, Map::class.java)["favorite"] == true
        val favorites = club.locationState.favorites.getOrPut(member.id) { mutableSetOf() }
        if (favorite) favorites += id else favorites -= id
        favorites.sorted()
    }
    route("GET", "/locations/(\\d+)/client") { call ->
        val member = club.memberFor(call.token)
        val client = club.locationState.clients.firstOrNull { it.memberId == member.id && it.locationId == call.groups[0].toLong() }
        mapOf("client" to client?.let {
            val needsCard = club.locationState.details.first { d -> d.id == it.locationId }.settings["requiresBillingInfo"] == true
            mapOf("id" to it.clientId, "isComplete" to it.isComplete, "isLocked" to it.isLocked, "checkInId" to it.checkInId,
                "hasBillingInfo" to (!needsCard || pos.cards.any { card -> card.memberId == member.id }))
        })
    }
    // The More tab: how many master locations the club's account links to the location, and whether it sells gift cards
    route("GET", "/locations/(\\d+)/master-locations") { call ->
        val location = club.allLocations().firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no location")
        if (call.query["clubId"]?.toInt() != location.detail.clubId) throw ApiError(404, "no club ${call.query["clubId"]}")
        location.detail.masterLocationCount
    }
    route("GET", "/locations/(\\d+)/gift-cards") { call ->
        val location = club.allLocations().firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no location")
        mapOf("enabled" to location.detail.giftCardsEnabled)
    }
    // The signed-in member's profile as the More tab's header shows it
    route("GET", "/members/me") { call ->
        val member = club.memberFor(call.token)
        mapOf("firstName" to member.firstName, "lastName" to member.lastName, "photoUrl" to null, "isLinked" to true)
    }
    // In place of Google's Places server (the app's PlacesClient stand-in asks here): places whose name or
    // address holds the query, and one place by id.
    route("GET", "/places/autocomplete") { call ->
        val query = call.query["query"].orEmpty()
        club.locationState.places
            .filter { query.isNotBlank() && (it.name.contains(query, true) || it.address.contains(query, true)) }
            .map { mapOf("placeId" to it.placeId, "primaryText" to it.name, "secondaryText" to it.address) }
    }
    route("GET", "/places/([\\w-]+)") { call ->
        club.locationState.places.firstOrNull { it.placeId == call.groups[0] } ?: throw ApiError(404, "no place ${call.groups[0]}")
    }
}
