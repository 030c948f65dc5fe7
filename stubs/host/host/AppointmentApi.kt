// Part of the API server stand-in: appointments with the club's staff. Session types (which staff give
// them where, their length, whether a pass is needed), the free start times of a staff member on a day
// (times already booked with that staff member are not offered), booking, the member's appointments and
// cancelling them (late within the late-cancel window). Seeded from seed.json's "appointments".
package host

import com.google.gson.Gson
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.WeakHashMap

/** The club's appointments: the session types on offer, the booked appointments and the members' passes. */
class AppointmentBook(
    val sessionTypes: List<SessionType>,
    val appointments: MutableList<Appointment>,
    /** Member id and session type id to the sessions left on the member's passes. */
    val passes: MutableMap<Pair<Long, Long>, Int>,
    val lateCancelHours: Long,
) {
    class SessionType(
        val id: Long, val name: String, val lengthMinutes: Int, val staffIds: List<Long>, val locationIds: List<Int>,
        val requiresPass: Boolean, val opens: String, val closes: String,
    )

    class Appointment(
        val id: Long, val memberId: Long, val sessionTypeId: Long, val staffId: Long, val locationId: Int,
        val start: LocalDateTime, val end: LocalDateTime, val notes: String, val paidWithPass: Boolean,
    ) {
        var cancelled = false
    }

    private var nextId = (appointments.maxOfOrNull { it.id } ?: 9000) + 1

    fun sessionType(id: Long): SessionType = sessionTypes.firstOrNull { it.id == id } ?: throw ApiError(404, "no session type $id")

    /** Whether [staffId] has a booked appointment overlapping [start]..[end]. */
    fun isTaken(staffId: Long, start: LocalDateTime, end: LocalDateTime) =
        appointments.any { !it.cancelled && it.staffId == staffId && it.start < end && start < it.end }

    /** The free start times of [type] with [staffId] from [from] to [to], each a session long, in the opening hours. */
    fun freeTimes(type: SessionType, staffId: Long, from: LocalDateTime, to: LocalDateTime, now: LocalDateTime): List<LocalDateTime> {
        if (staffId !in type.staffIds) return emptyList()
        val length = type.lengthMinutes.toLong()
        val times = mutableListOf<LocalDateTime>()
        var day = from.toLocalDate()
        while (!day.isAfter(to.toLocalDate())) {
            var start = maxOf(day.atTime(LocalTime.parse(type.opens)), from)
            val close = minOf(day.atTime(LocalTime.parse(type.closes)), to)
            while (!start.plusMinutes(length).isAfter(close)) {
                if (start.isAfter(now) && !isTaken(staffId, start, start.plusMinutes(length))) times += start
                start = start.plusMinutes(length)
            }
            day = day.plusDays(1)
        }
        return times
    }

    fun book(memberId: Long, type: SessionType, staffId: Long, locationId: Int, start: LocalDateTime, notes: String): Appointment {
        val usesPass = type.requiresPass
        if (usesPass) passes[memberId to type.id] = passes.getValue(memberId to type.id) - 1
        return Appointment(nextId++, memberId, type.id, staffId, locationId, start, start.plusMinutes(type.lengthMinutes.toLong()), notes, usesPass)
            .also { appointments += it }
    }

    fun cancelStatus(appointment: Appointment, now: LocalDateTime): String = when {
        appointment.cancelled -> "CANCELLED"
        !appointment.start.isAfter(now) -> "NOT_CANCELLABLE"
        Duration.between(now, appointment.start).toHours() < lateCancelHours -> "CANCELLABLE_LATE"
        else -> "CANCELLABLE"
    }

    private class Seed(val appointments: SeedBook?)

    private class SeedBook(
        val sessionTypes: List<SessionType>, val booked: List<SeedAppointment>, val passes: List<SeedPass>, val lateCancelHours: Long,
    )

    private class SeedAppointment(
        val id: Long, val memberId: Long, val sessionTypeId: Long, val staffId: Long, val locationId: Int,
        val startsInHours: Long, val notes: String,
    )

    private class SeedPass(val memberId: Long, val sessionTypeId: Long, val remaining: Int)

    companion object {
        fun seeded(now: LocalDateTime = LocalDateTime.now()): AppointmentBook {
            val text = AppointmentBook::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val seed = Gson().fromJson(text, Seed::class.java).appointments!!
            val hour = now.truncatedTo(ChronoUnit.HOURS)
            val booked = seed.booked.map { a ->
                val length = seed.sessionTypes.first { it.id == a.sessionTypeId }.lengthMinutes.toLong()
                val start = hour.plusHours(a.startsInHours)
                Appointment(a.id, a.memberId, a.sessionTypeId, a.staffId, a.locationId, start, start.plusMinutes(length), a.notes, false)
            }
            val passes = seed.passes.associate { (it.memberId to it.sessionTypeId) to it.remaining }
            return AppointmentBook(seed.sessionTypes, booked.toMutableList(), passes.toMutableMap(), seed.lateCancelHours)
        }
    }
}

private val appointmentBooks = WeakHashMap<Club, AppointmentBook>()

/** The appointments of this club. */
val Club.appointments: AppointmentBook
    get() = synchronized(appointmentBooks) { appointmentBooks.getOrPut(this) { AppointmentBook.seeded() } }

private class BookBody(
    val sessionTypeId: Long, val staffId: Long, val locationId: Int, val start: String, val end: String, val notes: String?,
)

fun ApiServer.appointmentRoutes() {
    val gson = Gson()

    fun json(a: AppointmentBook.Appointment): Map<String, Any?> {
        val location = club.locations.first { it.id == a.locationId }
        return mapOf(
            "Id" to a.id, "Notes" to a.notes, "StaffId" to a.staffId, "SessionTypeId" to a.sessionTypeId,
            "SessionTypeName" to club.appointments.sessionType(a.sessionTypeId).name, "LocationId" to a.locationId,
            "SiteId" to location.siteId, "LocationName" to location.name, "StartDateTime" to a.start.toString(),
            "EndDateTime" to a.end.toString(), "CancelStatus" to club.appointments.cancelStatus(a, LocalDateTime.now()),
        )
    }

    fun ownAppointment(call: ApiServer.Call): AppointmentBook.Appointment {
        val member = club.memberFor(call.token)
        val id = call.groups[0].toLong()
        return club.appointments.appointments.firstOrNull { it.id == id && it.memberId == member.id }
            ?: throw ApiError(404, "no appointment $id")
    }

    route("GET", "/appointments/session-times") { call ->
        val book = club.appointments
        val type = book.sessionType(call.query.getValue("sessionTypeId").toLong())
        book.freeTimes(
            type, call.query.getValue("staffId").toLong(), LocalDateTime.parse(call.query.getValue("start")),
            LocalDateTime.parse(call.query.getValue("end")), LocalDateTime.now(),
        ).map { mapOf("dateTime" to it.toString()) }
    }

    route("GET", "/appointments/session-length") { call ->
        mapOf("minutes" to club.appointments.sessionType(call.query.getValue("sessionTypeId").toLong()).lengthMinutes)
    }

    route("POST", "/appointments") { call ->
        val member = club.memberFor(call.token)
        val body = gson.fromJson(call.body, BookBody::class.java)
        val book = club.appointments
        val type = book.sessionType(body.sessionTypeId)
        val start = LocalDateTime.parse(body.start)
        val end = start.plusMinutes(type.lengthMinutes.toLong())
        when {
            body.staffId !in type.staffIds || body.locationId !in type.locationIds ->
                mapOf("result" to "Failed", "message" to "This staff member doesn't give ${type.name} here.")
            !start.isAfter(LocalDateTime.now()) || start.toLocalTime() < LocalTime.parse(type.opens) ||
                end.toLocalTime() > LocalTime.parse(type.closes) || book.isTaken(body.staffId, start, end) ->
                mapOf("result" to "InvalidTime")
            type.requiresPass && (book.passes[member.id to type.id] ?: 0) <= 0 -> mapOf("result" to "PaymentRequired")
            else -> mapOf(
                "result" to "Booked",
                "appointment" to json(book.book(member.id, type, body.staffId, body.locationId, start, body.notes.orEmpty())),
            )
        }
    }

    route("GET", "/appointments") { call ->
        val member = club.memberFor(call.token)
        club.appointments.appointments.filter { it.memberId == member.id && !it.cancelled }.map { json(it) }
    }

    route("GET", "/appointments/(\\d+)") { call -> json(ownAppointment(call)) }

    route("POST", "/appointments/(\\d+)/cancel") { call ->
        val appointment = ownAppointment(call)
        val book = club.appointments
        when (book.cancelStatus(appointment, LocalDateTime.now())) {
            "CANCELLABLE" -> if (appointment.paidWithPass) {
                val key = appointment.memberId to appointment.sessionTypeId
                book.passes[key] = (book.passes[key] ?: 0) + 1
            }
            "CANCELLABLE_LATE" -> Unit
            else -> throw ApiError(409, "This appointment can't be cancelled.")
        }
        appointment.cancelled = true
        mapOf("cancelled" to appointment.id)
    }

    route("GET", "/staff/(\\d+)") { call ->
        val staff = club.staff.firstOrNull { it.id == call.groups[0].toLong() } ?: throw ApiError(404, "no staff member")
        mapOf("id" to staff.id, "firstName" to staff.firstName, "lastName" to staff.lastName, "bio" to staffBio(staff.id))
    }
}
