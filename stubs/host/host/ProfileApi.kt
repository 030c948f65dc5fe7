// Part of the API server stand-in: the member's profile (names in Club.Member, as /members/me serves them; the rest
// here), its validated update, required fields, gender options, countries, referral types, the waiver. Seed: `profile`.
package host

import com.google.gson.Gson
import java.time.LocalDate
import java.util.WeakHashMap

class ProfileState(seed: Seed) {
    class Country(val code: String, val name: String, val provinces: List<String>)

    class Seed(val requiredFields: List<String>, val countries: List<Country>, val referralTypes: List<String>,
        val genders: List<Map<String, Any>>, val waiver: String, val members: List<MutableMap<String, Any?>>)

    val settings = seed
    val fields: MutableMap<Long, MutableMap<String, Any?>> =
        seed.members.associateBy { (it.remove("memberId") as Double).toLong() }.toMutableMap()

    private class File(val profile: Seed)

    companion object {
        fun seeded(): ProfileState = ProfileState(
            Gson().fromJson(ProfileState::class.java.getResourceAsStream("seed.json")!!.reader(), File::class.java).profile)
    }
}

private val profileStates = WeakHashMap<Club, ProfileState>()

val Club.profileState: ProfileState
    get() = synchronized(profileStates) { profileStates.getOrPut(this) { ProfileState.seeded() } }

private val email = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

fun ApiServer.profileRoutes() {
    // The signed-in member, or a family member they manage (userId)
    fun target(call: ApiServer.Call): Club.Member {
        val me = club.memberFor(call.token)
        val id = call.query["userId"] ?: return me
        return (listOf(me) + me.family.orEmpty()).firstOrNull { it.identityUserId == id } ?: throw ApiError(404, "no member $id")
    }
    fun json(m: Club.Member) = club.profileState.fields.getOrPut(m.id) { mutableMapOf() } + mapOf(
        "identityUserId" to m.identityUserId, "firstName" to m.firstName, "lastName" to m.lastName,
        "liabilityWaiverAgreed" to (club.profileState.fields[m.id]?.get("liabilityWaiverAgreed") == true),
        "emailOptIn" to (club.profileState.fields[m.id]?.get("emailOptIn") == true),
    )
    route("GET", "/profile") { call -> json(target(call)) }
    route("PUT", "/profile") { call ->
        val member = target(call)
        val body = Gson().fromJson(call.body, Map::class.java).mapKeys { it.key as String }
        val invalid = club.profileState.settings.requiredFields.filter { body[it]?.toString().isNullOrBlank() } +
            listOf("emergencyEmail").filter { (body[it] as? String)?.takeIf(String::isNotBlank)?.matches(email) == false } +
            listOf("birthDate").filter { (body[it] as? String)?.let { d -> LocalDate.parse(d) > LocalDate.now() } == true }
        if (invalid.isNotEmpty()) throw ApiError(400, "Invalid fields: ${invalid.joinToString()}")
        member.firstName = body["firstName"] as String
        member.lastName = body["lastName"] as String
        club.profileState.fields.getOrPut(member.id) { mutableMapOf() }
            .putAll(body - setOf("identityUserId", "firstName", "lastName", "photoUrl"))
        json(member)
    }
    route("GET", "/profile/countries") { _ ->
        club.profileState.settings.countries.map { c ->
            mapOf("code" to c.code, "name" to c.name, "provinces" to c.provinces.map { mapOf("code" to c.code, "name" to it) })
        }
    }
    route("GET", "/profile/referral-types") { _ -> club.profileState.settings.referralTypes }
    route("GET", "/locations/(\\d+)/required-fields") { call ->
        val location = club.allLocations().firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no location")
        mapOf("enabled" to (location.detail.settings["requiresClientInfo"] == true), "fields" to club.profileState.settings.requiredFields)
    }
    // Only a member with a client record at the location has its gender options
    route("GET", "/locations/(\\d+)/gender-options") { call ->
        val memberId = call.token?.let { club.sessions[it] }
        if (club.locationState.clients.none { it.memberId == memberId && it.locationId == call.groups[0].toLong() }) {
            throw ApiError(400, "User is required.")
        }
        club.profileState.settings.genders
    }
    route("GET", "/locations/(\\d+)/waiver") { _ -> mapOf("text" to club.profileState.settings.waiver) }
    route("POST", "/profile/waiver") { call ->
        val member = target(call)
        club.profileState.fields.getOrPut(member.id) { mutableMapOf() }["liabilityWaiverAgreed"] = true
        json(member)
    }
}
