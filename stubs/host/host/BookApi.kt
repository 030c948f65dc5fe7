// Part of the API server stand-in: the Book tab. The tabs each location shows, the week's schedule (XML, as the
// club's schedule API answers it), enrollments, a class's detail, and booking: a booking takes a spot and one
// of the sessions of the member's pass, a full class takes members on its waitlist. The bookings are the
// members' visits that Home lists (HomeApi.kt), which also cancels them (freeing spot and session) and lets
// members leave waitlists. Seeded from seed.json's "book" key.
package host

import com.google.gson.Gson
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.WeakHashMap

/** The booking side of the club's state. */
class BookState private constructor(seed: Seed) {
    class Tab(val id: Long, val locationId: Long, val name: String, val type: String, val sortOrder: Int)

    /** What the schedule doesn't say about a class: its room, description, and how long its waitlist may grow. */
    class ClassInfo(val scheduleId: Long, val room: String?, val description: String, val waitlistSize: Int)

    class Enrollment(val id: Long, val name: String, val locationId: Int, val staffId: Long, val startInDays: Long,
        val weeks: Long, val time: String, val durationMinutes: Long, val daysOfWeek: List<Int>, val capacity: Int)

    /** A member's pass: [sessions] classes of [scheduleIds]; each booking of one takes a session while it stands. */
    class Pass(val memberId: Long, val name: String, val sessions: Int, val scheduleIds: List<Long>)

    /** What a location shows of its classes, and whether members may book in the app. */
    class Settings(val locationId: Long, val classDurationAvailable: Boolean, val instructorNameAvailable: Boolean,
        val spaceInClassAvailable: Boolean, val allowMobileSignUp: Boolean)

    /** Clients outside the app booked into a seeded class ([day] of the week). */
    private class OtherClients(val scheduleId: Long, val day: Int, val clientIds: List<Long>)

    private class Seed(val book: Book)

    private class Book(val settings: List<Settings>, val tabs: List<Tab>, val classInfo: List<ClassInfo>,
        val enrollments: List<Enrollment>, val passes: List<Pass>, val otherClients: List<OtherClients>)

    private val book = seed.book
    val settings: List<Settings> = book.settings
    val tabs: MutableList<Tab> = book.tabs.toMutableList()
    val classInfo: List<ClassInfo> = book.classInfo
    val enrollments: List<Enrollment> = book.enrollments
    val passes: MutableList<Pass> = book.passes.toMutableList()

    companion object {
        fun seeded(club: Club): BookState {
            val text = BookState::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val state = BookState(Gson().fromJson(text, Seed::class.java))
            state.book.otherClients.forEach { seat ->
                club.classes.first { it.id == seat.scheduleId * 100 + seat.day }.booked += seat.clientIds
            }
            return state
        }
    }
}

private val bookStates = WeakHashMap<Club, BookState>()

val Club.bookState: BookState
    get() = synchronized(bookStates) { bookStates.getOrPut(this) { BookState.seeded(this) } }

/** The member (the signed-in one, or one of the family) that [identityUserId] names. */
private fun Club.userFor(token: String?, identityUserId: String): Club.Member {
    val account = memberFor(token)
    return (listOf(account) + account.family.orEmpty()).firstOrNull { it.identityUserId == identityUserId }
        ?: throw ApiError(403, "$identityUserId is not on this account")
}

/** The member the schedule is shown for: the [identityUserId] asked for, else the signed-in one, else nobody. */
private fun Club.viewerFor(token: String?, identityUserId: String?): Club.Member? {
    val account = token?.let { sessions[it] }?.let { memberFor(token) } ?: return null
    return (listOf(account) + account.family.orEmpty()).firstOrNull { it.identityUserId == identityUserId } ?: account
}

private fun Club.classFor(id: Long) = classes.firstOrNull { it.id == id } ?: throw ApiError(404, "no class $id")

private fun Club.locationFor(id: Int) = locations.firstOrNull { it.id == id } ?: throw ApiError(404, "no location $id")

private fun Club.ClassInstance.end(): LocalDateTime = start.plusMinutes(durationMinutes.toLong())

/** The member's visit to [c] (a visit's id is its class's): booked, waitlisted, or none. */
private fun visitStatus(c: Club.ClassInstance, memberId: Long): String? = when (memberId) {
    in c.booked -> "Booked"
    in c.waitlist -> "Waitlisted"
    else -> null
}

/** The sessions left on [pass]: those its standing bookings don't take. */
internal fun Club.sessionsLeft(pass: BookState.Pass) =
    pass.sessions - classes.count { pass.memberId in it.booked && it.scheduleId in pass.scheduleIds }

private fun Club.staffJson(id: Long) = staff.first { it.id == id }.let {
    mapOf("id" to it.id, "firstName" to it.firstName, "lastName" to it.lastName, "imageUrl" to it.imageUrl)
}

private fun String.xml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

private fun Club.classXml(c: Club.ClassInstance, viewer: Club.Member?): String {
    val info = bookState.classInfo.firstOrNull { it.scheduleId == c.scheduleId }
    val staff = staff.first { it.id == c.staffId }
    val location = locationFor(c.locationId)
    val status = viewer?.let { visitStatus(c, it.id) }
    return """
    <Class>
      <ID>${c.id}</ID><ClassScheduleID>${c.scheduleId}</ClassScheduleID><SiteID>${location.siteId}</SiteID>
      <Name>${c.name.xml()}</Name>
      <StartDateTime>${c.start}</StartDateTime><EndDateTime>${c.end()}</EndDateTime>
      <IsCanceled>false</IsCanceled><IsAvailable>${c.start.isAfter(LocalDateTime.now())}</IsAvailable>
      <IsWaitlistAvailable>${c.booked.size >= c.capacity && c.waitlist.size < (info?.waitlistSize ?: 0)}</IsWaitlistAvailable>
      <MaxCapacity>${c.capacity}</MaxCapacity><TotalBooked>${c.booked.size}</TotalBooked>
      <Substitute>false</Substitute>
      <Staff><ID>${staff.id}</ID><FirstName>${staff.firstName.xml()}</FirstName><LastName>${staff.lastName.xml()}</LastName></Staff>
      <Location><ID>${location.id}</ID><Name>${location.name.xml()}</Name></Location>
      <IsEnrolled>${status == "Booked"}</IsEnrolled>
      <WaitlistPosition>${if (status == "Waitlisted" && viewer != null) c.waitlist.indexOf(viewer.id) + 1 else 0}</WaitlistPosition>
      <VisitID>${if (status != null) c.id else 0}</VisitID>
    </Class>"""
}

private fun classesXml(status: String, message: String?, classes: List<String>) = Raw(
    """<?xml version="1.0" encoding="utf-8"?>
<GetClassesResult><Status>$status</Status>${message?.let { "<Message>${it.xml()}</Message>" }.orEmpty()}
  <XMLDetail>Full</XMLDetail><ResultCount>${classes.size}</ResultCount><CurrentPageIndex>0</CurrentPageIndex><TotalPageCount>1</TotalPageCount>
  <Classes>${classes.joinToString("")}
  </Classes>
</GetClassesResult>""".toByteArray(),
    "text/xml; charset=utf-8",
)

private fun Club.classDetailJson(c: Club.ClassInstance, viewer: Club.Member?): Map<String, Any?> {
    val info = bookState.classInfo.firstOrNull { it.scheduleId == c.scheduleId }
    val location = locationFor(c.locationId)
    val status = viewer?.let { visitStatus(c, it.id) }
    return mapOf(
        "id" to c.id, "scheduleId" to c.scheduleId, "siteId" to location.siteId, "name" to c.name,
        "description" to info?.description, "room" to info?.room,
        "startDateTime" to c.start.toString(), "endDateTime" to c.end().toString(),
        "capacity" to c.capacity, "totalBooked" to c.booked.size,
        "isWaitlistAvailable" to (c.waitlist.size < (info?.waitlistSize ?: 0)),
        "hasEnded" to !c.start.isAfter(LocalDateTime.now()),
        "isLivestream" to isLivestream(c),
        "paymentRequired" to (viewer != null && status == null && bookState.passes.none { it.memberId == viewer.id && c.scheduleId in it.scheduleIds && sessionsLeft(it) > 0 }),
        "staff" to staffJson(c.staffId),
        "location" to mapOf("id" to location.id, "name" to location.name, "address" to location.address, "phone" to location.phone),
        "visit" to status?.let {
            mapOf(
                "id" to c.id, "status" to it,
                "waitlistPosition" to (viewer?.let { v -> c.waitlist.indexOf(v.id) + 1 } ?: 0),
                "isLateCancel" to !LocalDateTime.now().plus(LATE_CANCEL_WINDOW).isBefore(c.start),
                "isCheckedIn" to (viewer != null && viewer.id in c.confirmed),
                "canCheckIn" to (viewer != null && canCheckIn(c, viewer.id)),
            )
        },
    )
}

private fun ApiServer.Call.classId(): Long =
    (Gson().fromJson(body, Map::class.java)?.get("classId") as? Number)?.toLong() ?: throw ApiError(400, "no classId")

fun ApiServer.bookRoutes() {
    // The tabs of the app's locations; the app keeps those of the location it runs for.
    route("GET", "/book/tabs") {
        mapOf("tabs" to club.bookState.tabs.map {
            mapOf("id" to it.id, "studioId" to it.locationId, "name" to it.name, "type" to it.type, "sortOrder" to it.sortOrder)
        })
    }
    // A location's classes from startDate to endDate (the week from today unless asked), with the viewer's bookings.
    route("GET", "/book/locations/(\\d+)/classes") { call ->
        val locationId = call.groups[0].toInt()
        if (club.locations.none { it.id == locationId }) return@route classesXml("InvalidParameters", "No location $locationId.", emptyList())
        val from = call.query["startDate"]?.let(LocalDate::parse) ?: LocalDate.now()
        val to = call.query["endDate"]?.let(LocalDate::parse) ?: from.plusDays(6)
        val viewer = club.viewerFor(call.token, call.query["userId"])
        classesXml("Success", null, club.classes
            .filter { it.locationId == locationId && !it.start.toLocalDate().isBefore(from) && !it.start.toLocalDate().isAfter(to) }
            .map { club.classXml(it, viewer) })
    }
    route("GET", "/book/locations/(\\d+)/settings") { call ->
        club.bookState.settings.firstOrNull { it.locationId == call.groups[0].toLong() }
            ?: throw ApiError(404, "no location ${call.groups[0]}")
    }
    route("GET", "/book/locations/(\\d+)/enrollments") { call ->
        val locationId = call.groups[0].toInt()
        club.bookState.enrollments.filter { it.locationId == locationId }.map {
            val start = LocalDate.now().plusDays(it.startInDays)
            val time = LocalTime.parse(it.time)
            mapOf(
                "id" to it.id, "name" to it.name, "siteId" to club.locationFor(it.locationId).siteId,
                "startDate" to start.toString(), "endDate" to start.plusWeeks(it.weeks).toString(),
                "startTime" to time.toString(), "endTime" to time.plusMinutes(it.durationMinutes).toString(),
                "daysOfWeek" to it.daysOfWeek, "staff" to club.staffJson(it.staffId),
                "isAvailable" to start.isAfter(LocalDate.now()),
            )
        }
    }
    route("GET", "/book/sites/(\\d+)/classes/(\\d+)") { call ->
        val c = club.classFor(call.groups[1].toLong())
        club.classDetailJson(c, club.viewerFor(call.token, call.query["userId"]))
    }
    // Booking takes a spot and a session of a pass that covers the class.
    route("POST", "/sites/([^/]+)/users/([^/]+)/classes") { call ->
        val member = club.userFor(call.token, call.groups[1])
        val c = club.classFor(call.classId())
        if (!c.start.isAfter(LocalDateTime.now())) throw ApiError(400, "${c.name} has already started.")
        if (visitStatus(c, member.id) != null) throw ApiError(409, "${member.firstName} is already on ${c.name}.")
        if (c.booked.size >= c.capacity) throw ApiError(409, "${c.name} is full.")
        club.bookState.passes.firstOrNull { it.memberId == member.id && c.scheduleId in it.scheduleIds && club.sessionsLeft(it) > 0 }
            ?: throw ApiError(402, "${member.firstName} has no pass for ${c.name}.")
        c.booked += member.id
        mapOf("visitId" to c.id)
    }
    route("POST", "/sites/([^/]+)/users/([^/]+)/waitlist") { call ->
        val member = club.userFor(call.token, call.groups[1])
        val c = club.classFor(call.classId())
        val info = club.bookState.classInfo.firstOrNull { it.scheduleId == c.scheduleId }
        if (visitStatus(c, member.id) != null) throw ApiError(409, "${member.firstName} is already on ${c.name}.")
        if (c.booked.size < c.capacity) throw ApiError(409, "${c.name} has spots left: book it.")
        if (c.waitlist.size >= (info?.waitlistSize ?: 0)) throw ApiError(409, "The waitlist of ${c.name} is full.")
        c.waitlist += member.id
        mapOf("visitId" to c.id, "position" to c.waitlist.size)
    }
}
