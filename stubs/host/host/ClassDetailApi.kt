// Part of the API server stand-in: the rest of a class's detail. Checking in to a booked class (in its sign-in
// window), staff members' bios, which classes are livestreams, and the spot layouts of the rooms where members
// pick a spot: picking a free spot books the class. Seeded from seed.json's "staffBios", "livestreams", "spotLayouts".
package host

import com.google.gson.Gson
import java.time.LocalDateTime
import java.util.WeakHashMap

private class ClassDetailSeed(val staffBios: Map<Long, String>?, val livestreams: Map<Long, String>?, val spotLayouts: Map<Long, List<String>>?)

private val classDetailSeed: ClassDetailSeed by lazy {
    Gson().fromJson(ClassDetailSeed::class.java.getResourceAsStream("seed.json")!!.reader().readText(), ClassDetailSeed::class.java)
}

fun staffBio(staffId: Long): String? = classDetailSeed.staffBios?.get(staffId)

fun isLivestream(c: Club.ClassInstance) = classDetailSeed.livestreams.orEmpty().containsKey(c.scheduleId)

/** Class id to its picked spots: spot to member. */
private val spotStates = WeakHashMap<Club, MutableMap<Long, MutableMap<String, Long>>>()

val Club.pickedSpots: MutableMap<Long, MutableMap<String, Long>>
    get() = synchronized(spotStates) { spotStates.getOrPut(this) { mutableMapOf() } }

/** The spot [memberId] picked in class [c], if any. */
fun Club.spotOf(c: Club.ClassInstance, memberId: Long): String? = pickedSpots[c.id]?.entries?.firstOrNull { it.value == memberId }?.key

/** Whether the signed-in member may check in to the booked class [c] here (the location takes check-ins). */
fun Club.canCheckIn(c: Club.ClassInstance, memberId: Long) = memberId in c.booked && memberId !in c.confirmed && !isLivestream(c) &&
    locationState.details.any { it.id == c.locationId.toLong() && it.checkInEnabled }

fun ApiServer.classDetailRoutes() {
    route("POST", "/book/sites/([^/]+)/visits/(\\d+)/checkin") { call ->
        val member = club.memberFor(call.token)
        val c = club.classes.firstOrNull { it.id == call.groups[1].toLong() && member.id in it.booked } ?: throw ApiError(404, "no such visit")
        val now = LocalDateTime.now()
        if (now.isBefore(c.start.minus(SIGN_IN_WINDOW)) || now.isAfter(c.start.plusMinutes(c.durationMinutes.toLong()))) {
            throw ApiError(409, "outside the sign-in window")
        }
        c.confirmed += member.id
        mapOf("checkedIn" to c.id)
    }
    // A class's spots (404 without a layout), each free or taken, and the asking member's.
    route("GET", "/pickaspot/classes/(\\d+)") { call ->
        val c = club.classes.firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no class")
        val layout = classDetailSeed.spotLayouts?.get(c.scheduleId) ?: throw ApiError(404, "no spot layout")
        val taken = club.pickedSpots[c.id].orEmpty()
        mapOf("spots" to layout.map { mapOf("name" to it, "taken" to (it in taken)) },
            "reservation" to call.token?.let { club.sessions[it] }?.let { club.spotOf(c, it) })
    }
    // Picking a free spot books the member into the class (taking a session of a pass, as booking does).
    route("POST", "/pickaspot/classes/(\\d+)/spots/([^/]+)") { call ->
        val member = club.memberFor(call.token)
        val c = club.classes.firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no class")
        val spot = call.groups[1]
        when {
            member.id in c.booked -> throw ApiError(409, "booked")
            c.booked.size >= c.capacity -> throw ApiError(409, "full")
            club.pickedSpots[c.id]?.containsKey(spot) == true -> throw ApiError(409, "taken")
            club.bookState.passes.none { it.memberId == member.id && c.scheduleId in it.scheduleIds && club.sessionsLeft(it) > 0 } ->
                throw ApiError(402, "${member.firstName} has no pass for ${c.name}.")
        }
        c.booked += member.id
        club.pickedSpots.getOrPut(c.id) { mutableMapOf() }[spot] = member.id
        mapOf("reservation" to spot)
    }
}
