// Part of the API server stand-in: the club's in-memory state, seeded from seed.json.
package host

import com.google.gson.Gson
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

class Club(
    val locations: List<Location>,
    val staff: List<Staff>,
    val classes: MutableList<ClassInstance>,
    val member: Member,
) {
    /** Signed-in sessions: token to member id. */
    val sessions = mutableMapOf<String, Long>()

    /** The member signed in with [token]; an unknown token is refused. */
    fun memberFor(token: String?): Member {
        val id = sessions[token] ?: throw ApiError(401, "not signed in")
        return (listOf(member) + member.family.orEmpty()).first { it.id == id }
    }

    class Location(val id: Int, val siteId: Int, val name: String, val address: String,
        val latitude: Double, val longitude: Double, val phone: String)

    class Staff(val id: Long, val firstName: String, val lastName: String, val imageUrl: String)

    class Member(val id: Long, val identityUserId: String, var firstName: String, var lastName: String,
        val email: String?, val phone: String?, val homeLocationId: Int?, val family: List<Member>?)

    /** One class on one day of the seeded week, with the members booked into it. */
    class ClassInstance(val id: Long, val scheduleId: Long, val name: String, val locationId: Int, val staffId: Long,
        val start: LocalDateTime, val durationMinutes: Int, val capacity: Int) {
        val booked = mutableListOf<Long>()
        /** Members waiting for a spot, first in line first. */
        val waitlist = mutableListOf<Long>()
        /** Booked members who confirmed that they attend. */
        val confirmed = mutableSetOf<Long>()
    }

    private class Seed(val locations: List<Location>, val staff: List<Staff>, val classes: List<ClassTemplate>, val member: Member)

    private class ClassTemplate(val scheduleId: Long, val name: String, val locationId: Int, val staffId: Long,
        val time: String, val durationMinutes: Int, val capacity: Int, val days: List<Int>)

    companion object {
        /** The seeded club, its classes laid out over the week that starts today. */
        fun seeded(today: LocalDate = LocalDate.now()): Club {
            val text = Club::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val seed = Gson().fromJson(text, Seed::class.java)
            val classes = seed.classes.flatMap { template ->
                template.days.map { day ->
                    ClassInstance(
                        id = template.scheduleId * 100 + day,
                        scheduleId = template.scheduleId,
                        name = template.name,
                        locationId = template.locationId,
                        staffId = template.staffId,
                        start = today.plusDays(day.toLong()).atTime(LocalTime.parse(template.time)),
                        durationMinutes = template.durationMinutes,
                        capacity = template.capacity,
                    )
                }
            }
            return Club(seed.locations, seed.staff, classes.sortedBy { it.start }.toMutableList(), seed.member)
        }
    }
}
