// Part of the API server stand-in: the member's home. The signed-in member's family, each member's visits
// (upcoming ones with their status and cancellation policy, the last completed one), cancelling a booking or
// leaving a waitlist, confirming attendance, a livestream's link, a visit's metrics and each location's promos.
// Seeded from seed.json's "bookings", "pastVisits", "livestreams" and "promos".
package host

import com.google.gson.Gson
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/** Home's part of the club's state that [Club] doesn't hold: past visits, livestream links, promos. */
class HomeState(val pastVisits: MutableList<PastVisit>, val livestreams: Map<Long, String>, val promos: Map<Int, List<Promo>>) {

    /** A visit before this week, by [memberId], to one of the classes of schedule [scheduleId]. */
    class PastVisit(val id: Long, val memberId: Long, val classInstance: Club.ClassInstance, val hasMetrics: Boolean)

    class Promo(val id: Long, val title: String, val imageUrl: String, val url: String)

    private class Seed(val bookings: List<Booking>?, val pastVisits: List<PastVisitSeed>?,
        val livestreams: Map<Long, String>?, val promos: Map<Int, List<Promo>>?)

    private class Booking(val memberId: Long, val scheduleId: Long, val day: Int, val waitlist: Boolean)

    private class PastVisitSeed(val memberId: Long, val scheduleId: Long, val daysAgo: Int, val hasMetrics: Boolean)

    companion object {
        /** Books the seeded bookings into [club]'s classes and lays out the past visits before [today]. */
        fun seeded(club: Club, today: LocalDate = LocalDate.now()): HomeState {
            val text = Club::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val seed = Gson().fromJson(text, Seed::class.java)
            seed.bookings.orEmpty().forEach { booking ->
                val instance = club.classes.first { it.id == booking.scheduleId * 100 + booking.day }
                (if (booking.waitlist) instance.waitlist else instance.booked) += booking.memberId
            }
            val pastVisits = seed.pastVisits.orEmpty().map { visit ->
                val template = club.classes.first { it.scheduleId == visit.scheduleId }
                val start = today.minusDays(visit.daysAgo.toLong()).atTime(template.start.toLocalTime())
                val instance = Club.ClassInstance(template.scheduleId * 100 - visit.daysAgo, template.scheduleId,
                    template.name, template.locationId, template.staffId, start, template.durationMinutes, template.capacity)
                PastVisit(instance.id, visit.memberId, instance, visit.hasMetrics)
            }
            return HomeState(pastVisits.toMutableList(), seed.livestreams.orEmpty(), seed.promos.orEmpty())
        }
    }
}

/** Cancelling within this time before a class is a late cancel. */
val LATE_CANCEL_WINDOW: Duration = Duration.ofHours(12)

/** Attendance can be confirmed from this time before a class until it ends. */
val SIGN_IN_WINDOW: Duration = Duration.ofHours(48)

/** A livestream opens this time before its class starts. */
val LIVESTREAM_OPENS: Duration = Duration.ofMinutes(15)

fun ApiServer.homeRoutes() {
    val home = HomeState.seeded(club)
    metricsRoutes(home)

    /** The signed-in member or one of their family, by identity. */
    fun familyMember(call: ApiServer.Call, identityUserId: String): Club.Member {
        val member = club.memberFor(call.token)
        return (listOf(member) + member.family.orEmpty()).firstOrNull { it.identityUserId == identityUserId }
            ?: throw ApiError(403, "not a member of this family")
    }

    fun location(id: Int) = club.locations.first { it.id == id }
    fun staff(id: Long) = club.staff.first { it.id == id }
    fun end(instance: Club.ClassInstance): LocalDateTime = instance.start.plusMinutes(instance.durationMinutes.toLong())
    fun zoned(time: LocalDateTime) = time.atZone(ZoneId.systemDefault()).toString()

    fun visitAnswer(instance: Club.ClassInstance, member: Club.Member): Map<String, Any?> {
        val staff = staff(instance.staffId)
        val location = location(instance.locationId)
        val untilStart = Duration.between(LocalDateTime.now(), instance.start)
        val waitlisted = member.id in instance.waitlist
        return mapOf(
            "id" to instance.id,
            "scheduleId" to instance.scheduleId,
            "name" to instance.name,
            "start" to zoned(instance.start),
            "durationMinutes" to instance.durationMinutes,
            "locationId" to location.id,
            "locationName" to location.name,
            "staffId" to staff.id,
            "staffFirstName" to staff.firstName,
            "staffLastName" to staff.lastName,
            "staffImageUrl" to staff.imageUrl,
            "status" to if (waitlisted) "WAITLISTED" else "BOOKED",
            "waitlistPosition" to if (waitlisted) instance.waitlist.indexOf(member.id) + 1 else null,
            "cancellationPolicy" to when {
                untilStart.isNegative -> "NOT_CANCELLABLE"
                !waitlisted && untilStart <= LATE_CANCEL_WINDOW -> "LATE_CANCELLABLE"
                else -> "EARLY_CANCELLABLE"
            },
            "confirmed" to (member.id in instance.confirmed),
            "livestream" to (instance.scheduleId in home.livestreams),
            "livestreamUrl" to home.livestreams[instance.scheduleId],
            "locationPhone" to location.phone,
        )
    }

    /** The class [classId] that [member] is booked into or waiting for, still to end. */
    fun upcomingVisit(member: Club.Member, classId: Long): Club.ClassInstance =
        club.classes.firstOrNull { it.id == classId && (member.id in it.booked || member.id in it.waitlist) }
            ?: throw ApiError(404, "no such visit")

    route("GET", "/members") { call ->
        val member = club.memberFor(call.token)
        (listOf(member) + member.family.orEmpty()).map { each ->
            mapOf(
                "identityUserId" to each.identityUserId,
                "clientId" to each.id.toString(),
                "firstName" to each.firstName,
                "lastName" to each.lastName,
                "businessId" to location(member.homeLocationId ?: club.locations.first().id).siteId,
            )
        }
    }

    route("GET", "/members/([^/]+)/visits") { call ->
        val member = familyMember(call, call.groups[0])
        val now = LocalDateTime.now()
        club.classes
            .filter { (member.id in it.booked || member.id in it.waitlist) && end(it).isAfter(now) }
            .sortedBy { it.start }
            .map { visitAnswer(it, member) }
    }

    route("GET", "/members/([^/]+)/visits/last") { call ->
        val member = familyMember(call, call.groups[0])
        val now = LocalDateTime.now()
        val attended = club.classes.filter { member.id in it.booked && end(it).isBefore(now) }
            .map { HomeState.PastVisit(it.id, member.id, it, false) }
        val last = (home.pastVisits.filter { it.memberId == member.id } + attended).maxByOrNull { it.classInstance.start }
        listOfNotNull(last?.let { visitAnswer(it.classInstance, member) + reviewAnswer(member.id, it) })
    }

    // The member's completed visits, newest first, with the member's review of the class.
    route("GET", "/members/([^/]+)/visits/past") { call ->
        val member = familyMember(call, call.groups[0])
        val now = LocalDateTime.now()
        val attended = club.classes.filter { member.id in it.booked && end(it).isBefore(now) }
            .map { HomeState.PastVisit(it.id, member.id, it, false) }
        (home.pastVisits.filter { it.memberId == member.id } + attended).sortedByDescending { it.classInstance.start }
            .map { visitAnswer(it.classInstance, member) + reviewAnswer(member.id, it) }
    }

    // Cancelling a booking frees its spot for the first member on the waitlist.
    route("POST", "/sites/([^/]+)/users/([^/]+)/visits/(\\d+)/cancel") { call ->
        val member = familyMember(call, call.groups[1])
        val instance = upcomingVisit(member, call.groups[2].toLong())
        if (member.id !in instance.booked) throw ApiError(404, "no such booking")
        if (!instance.start.isAfter(LocalDateTime.now())) throw ApiError(409, "the class has started")
        instance.booked -= member.id
        instance.confirmed -= member.id
        if (instance.waitlist.isNotEmpty() && instance.booked.size < instance.capacity) {
            instance.booked += instance.waitlist.removeAt(0)
        }
        mapOf("cancelled" to instance.id)
    }

    route("POST", "/sites/([^/]+)/users/([^/]+)/waitlist/(\\d+)/cancel") { call ->
        val member = familyMember(call, call.groups[1])
        val instance = upcomingVisit(member, call.groups[2].toLong())
        if (!instance.waitlist.remove(member.id)) throw ApiError(404, "not on the waitlist")
        mapOf("left" to instance.id)
    }

    route("POST", "/members/([^/]+)/visits/(\\d+)/confirm") { call ->
        val member = familyMember(call, call.groups[0])
        val instance = upcomingVisit(member, call.groups[1].toLong())
        if (member.id !in instance.booked) throw ApiError(409, "only a booked visit can be confirmed")
        val now = LocalDateTime.now()
        if (now.isBefore(instance.start.minus(SIGN_IN_WINDOW)) || now.isAfter(end(instance))) {
            throw ApiError(409, "outside the sign-in window")
        }
        instance.confirmed += member.id
        visitAnswer(instance, member)
    }

    route("GET", "/members/([^/]+)/visits/(\\d+)/livestream") { call ->
        val member = familyMember(call, call.groups[0])
        val instance = upcomingVisit(member, call.groups[1].toLong())
        val url = home.livestreams[instance.scheduleId] ?: throw ApiError(404, "not a livestream")
        val now = LocalDateTime.now()
        when {
            now.isBefore(instance.start.minus(LIVESTREAM_OPENS)) -> mapOf("state" to "TOO_EARLY")
            now.isAfter(end(instance)) -> mapOf("state" to "ENDED")
            else -> mapOf("state" to "READY", "url" to url)
        }
    }

    route("GET", "/metrics/visits") { call ->
        val member = club.memberFor(call.token)
        val client = (listOf(member) + member.family.orEmpty()).firstOrNull { it.id.toString() == call.query["clientId"] }
            ?: throw ApiError(403, "not a member of this family")
        val ids = call.query["visitIds"].orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
        val metricsOnly = call.query["metricsOnly"] == "true"
        metrics.check()
        home.pastVisits.filter { it.memberId == client.id && (ids.isEmpty() || it.id in ids) && (!metricsOnly || it.hasMetrics) &&
            inRange(it.classInstance.start, call.query) }.map { visit ->
            val samples = metrics.samples(visit.classInstance.scheduleId)
            val instance = visit.classInstance
            mapOf(
                "visitId" to visit.id,
                "hasMetrics" to visit.hasMetrics,
                "metrics" to if (!visit.hasMetrics) null else mapOf(
                    "visitId" to visit.id,
                    "classId" to instance.scheduleId,
                    "className" to instance.name,
                    "staffName" to staff(instance.staffId).let { "${it.firstName} ${it.lastName}" },
                    "locationName" to location(instance.locationId).name,
                    "startDateTime" to zoned(instance.start),
                    "programId" to instance.scheduleId,
                    "averageRpm" to summary(samples?.rpm)["average"],
                    "averageBpm" to summary(samples?.bpm)["average"],
                ),
            )
        }
    }

    route("GET", "/locations/(\\d+)/promos") { call ->
        home.promos[call.groups[0].toInt()].orEmpty()
    }
}

/** The member's review of [visit]'s class from the review book (reviews are per class schedule). */
private fun ApiServer.reviewAnswer(memberId: Long, visit: HomeState.PastVisit): Map<String, Any?> {
    val review = club.reviews.reviews.firstOrNull {
        it.memberId == memberId && it.visitType == "CLASS" && it.visitId == visit.classInstance.scheduleId
    }
    return mapOf("reviewId" to review?.id, "rating" to review?.rating, "review" to review?.text)
}
