// Part of the API server stand-in: the Book tab. The tabs each location shows, the week's schedule (XML, as the
// club's schedule API answers it), enrollments, a class's detail, and booking: a booking takes a spot and a
// session of the member's pass, a full class keeps a waitlist, cancelling frees the spot (late, inside the
// late-cancel window, it keeps the session). Seeded from seed.json's "book" key; the bookings are the
// members' visits.
package host

import com.google.gson.Gson
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.WeakHashMap

/** The booking side of the club's state. */
class BookState private constructor(seed: Seed) {
    class Tab(val id: Long, val locationId: Long, val name: String, val type: String, val sortOrder: Int)

    /** What the schedule doesn't say about a class: its room, description, and how long its waitlist may grow. */
    class ClassInfo(val scheduleId: Long, val room: String?, val description: String, val waitlistSize: Int)

    class Enrollment(val id: Long, val name: String, val locationId: Int, val staffId: Long, val startInDays: Long,
        val weeks: Long, val time: String, val durationMinutes: Long, val daysOfWeek: List<Int>, val capacity: Int)

    /** A member's pass: [remaining] sessions for the classes of [scheduleIds]. */
    class Pass(val memberId: Long, val name: String, var remaining: Int, val scheduleIds: List<Long>)

    /** A member's place in a class: booked or waitlisted, then cancelled or late-cancelled. */
    class Visit(val id: Long, val classId: Long, val memberId: Long, var status: String, val pass: Pass?)

    private class Booking(val scheduleId: Long, val memberIds: List<Long>)

    /** What a location shows of its classes, and whether members may book in the app. */
    class Settings(val locationId: Long, val classDurationAvailable: Boolean, val instructorNameAvailable: Boolean,
        val spaceInClassAvailable: Boolean, val allowMobileSignUp: Boolean)

    private class Seed(val book: Book)

    private class Book(val lateCancelHours: Long, val settings: List<Settings>, val tabs: List<Tab>, val classInfo: List<ClassInfo>,
        val enrollments: List<Enrollment>, val passes: List<Pass>, val bookings: List<Booking>)

    private val book = seed.book
    /** Cancelling later than this before the class starts is a late cancel. */
    var lateCancelHours: Long = book.lateCancelHours
    val settings: List<Settings> = book.settings
    val tabs: MutableList<Tab> = book.tabs.toMutableList()
    val classInfo: List<ClassInfo> = book.classInfo
    val enrollments: List<Enrollment> = book.enrollments
    val passes: MutableList<Pass> = book.passes.toMutableList()
    val visits = mutableListOf<Visit>()
    private var nextVisitId = 9001L

    fun newVisit(classId: Long, memberId: Long, status: String, pass: Pass?) =
        Visit(nextVisitId++, classId, memberId, status, pass).also { visits += it }

    /** Other clients' bookings of the seeded classes (they fill some up). */
    fun seedBookings(club: Club) {
        book.bookings.forEach { b -> club.classes.filter { it.scheduleId == b.scheduleId }.forEach { it.booked += b.memberIds } }
    }

    companion object {
        fun seeded(club: Club): BookState {
            val text = BookState::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            return BookState(Gson().fromJson(text, Seed::class.java)).also { it.seedBookings(club) }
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

/** The member's live visit to [c], if any: booked or waitlisted. */
private fun Club.liveVisit(c: Club.ClassInstance, memberId: Long) =
    bookState.visits.firstOrNull { it.classId == c.id && it.memberId == memberId && it.status in setOf("Booked", "Waitlisted") }

private fun Club.staffJson(id: Long) = staff.first { it.id == id }.let {
    mapOf("id" to it.id, "firstName" to it.firstName, "lastName" to it.lastName, "imageUrl" to it.imageUrl)
}

private fun String.xml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

private fun Club.classXml(c: Club.ClassInstance, viewer: Club.Member?): String {
    val info = bookState.classInfo.firstOrNull { it.scheduleId == c.scheduleId }
    val staff = staff.first { it.id == c.staffId }
    val location = locationFor(c.locationId)
    val visit = viewer?.let { liveVisit(c, it.id) }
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
      <IsEnrolled>${visit?.status == "Booked"}</IsEnrolled>
      <WaitlistPosition>${if (visit?.status == "Waitlisted") c.waitlist.indexOf(visit.memberId) + 1 else 0}</WaitlistPosition>
      <VisitID>${visit?.id ?: 0}</VisitID>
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
    val visit = viewer?.let { liveVisit(c, it.id) }
    return mapOf(
        "id" to c.id, "scheduleId" to c.scheduleId, "siteId" to location.siteId, "name" to c.name,
        "description" to info?.description, "room" to info?.room,
        "startDateTime" to c.start.toString(), "endDateTime" to c.end().toString(),
        "capacity" to c.capacity, "totalBooked" to c.booked.size,
        "isWaitlistAvailable" to (c.waitlist.size < (info?.waitlistSize ?: 0)),
        "hasEnded" to !c.start.isAfter(LocalDateTime.now()),
        "staff" to staffJson(c.staffId),
        "location" to mapOf("id" to location.id, "name" to location.name, "address" to location.address, "phone" to location.phone),
        "visit" to visit?.let {
            mapOf(
                "id" to it.id, "status" to it.status,
                "waitlistPosition" to c.waitlist.indexOf(it.memberId) + 1,
                "isLateCancel" to isLate(c),
            )
        },
    )
}

private fun Club.isLate(c: Club.ClassInstance) = LocalDateTime.now().plusHours(bookState.lateCancelHours).isAfter(c.start)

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
    route("POST", "/book/sites/(\\d+)/users/([^/]+)/classes") { call ->
        val member = club.userFor(call.token, call.groups[1])
        val c = club.classFor(call.classId())
        if (!c.start.isAfter(LocalDateTime.now())) throw ApiError(400, "${c.name} has already started.")
        if (club.liveVisit(c, member.id) != null) throw ApiError(409, "${member.firstName} is already on ${c.name}.")
        if (c.booked.size >= c.capacity) throw ApiError(409, "${c.name} is full.")
        val pass = club.bookState.passes.firstOrNull { it.memberId == member.id && c.scheduleId in it.scheduleIds && it.remaining > 0 }
            ?: throw ApiError(402, "${member.firstName} has no pass for ${c.name}.")
        pass.remaining--
        c.booked += member.id
        mapOf("visitId" to club.bookState.newVisit(c.id, member.id, "Booked", pass).id)
    }
    route("POST", "/book/sites/(\\d+)/users/([^/]+)/waitlist") { call ->
        val member = club.userFor(call.token, call.groups[1])
        val c = club.classFor(call.classId())
        val info = club.bookState.classInfo.firstOrNull { it.scheduleId == c.scheduleId }
        if (club.liveVisit(c, member.id) != null) throw ApiError(409, "${member.firstName} is already on ${c.name}.")
        if (c.booked.size < c.capacity) throw ApiError(409, "${c.name} has spots left: book it.")
        if (c.waitlist.size >= (info?.waitlistSize ?: 0)) throw ApiError(409, "The waitlist of ${c.name} is full.")
        c.waitlist += member.id
        mapOf("visitId" to club.bookState.newVisit(c.id, member.id, "Waitlisted", null).id, "position" to c.waitlist.size)
    }
    // Cancels a booking: early, the spot and the pass's session come back; late, the session is spent.
    route("DELETE", "/book/sites/(\\d+)/users/([^/]+)/visits/(\\d+)") { call ->
        val member = club.userFor(call.token, call.groups[1])
        val visit = club.bookState.visits.firstOrNull { it.id == call.groups[2].toLong() && it.memberId == member.id && it.status == "Booked" }
            ?: throw ApiError(404, "no booking ${call.groups[2]}")
        val c = club.classFor(visit.classId)
        if (!c.start.isAfter(LocalDateTime.now())) throw ApiError(403, "${c.name} has started: it can't be cancelled.")
        val late = club.isLate(c)
        c.booked -= member.id
        visit.status = if (late) "LateCancelled" else "Cancelled"
        if (!late) visit.pass?.let { it.remaining++ }
        mapOf("status" to visit.status, "minutesToStart" to ChronoUnit.MINUTES.between(LocalDateTime.now(), c.start))
    }
    route("DELETE", "/book/sites/(\\d+)/users/([^/]+)/waitlist/(\\d+)") { call ->
        val member = club.userFor(call.token, call.groups[1])
        val visit = club.bookState.visits.firstOrNull { it.id == call.groups[2].toLong() && it.memberId == member.id && it.status == "Waitlisted" }
            ?: throw ApiError(404, "no waitlist entry ${call.groups[2]}")
        club.classFor(visit.classId).waitlist -= member.id
        visit.status = "Cancelled"
        mapOf("status" to visit.status)
    }
}
