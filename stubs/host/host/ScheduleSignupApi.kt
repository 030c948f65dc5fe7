// Part of the API server stand-in: signing a member up for a class's schedule, the class and those after it
// at once (a multi-class booking), answering each class's result with the server's messages.
package host

import com.google.gson.Gson
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun ApiServer.scheduleSignupRoutes() {
    route("POST", "/sites/([^/]+)/users/([^/]+)/schedule-classes") { call ->
        val member = (listOf(club.member) + club.member.family.orEmpty()).firstOrNull { it.identityUserId == call.groups[1] }
            ?: throw ApiError(403, "no member ${call.groups[1]}")
        val classId = (Gson().fromJson(call.body, Map::class.java)?.get("classId") as? Number)?.toLong() ?: throw ApiError(400, "no classId")
        val first = club.classes.firstOrNull { it.id == classId } ?: throw ApiError(404, "no class $classId")
        club.classes.filter { it.scheduleId == first.scheduleId && !it.start.isBefore(first.start) }.sortedBy { it.start }.map { c ->
            val pass = club.bookState.passes.firstOrNull { p ->
                p.memberId == member.id && c.scheduleId in p.scheduleIds &&
                    p.sessions > club.classes.count { p.memberId in it.booked && it.scheduleId in p.scheduleIds }
            }
            val full = member.id !in c.booked && c.booked.size >= c.capacity
            val clientMessages = when {
                member.id in c.booked || member.id in c.waitlist -> listOf("Client is already booked at this time.")
                full -> emptyList()
                pass == null -> listOf("Client has no payment for this class")
                else -> emptyList<String>().also { c.booked += member.id }
            }
            mapOf(
                "id" to c.id,
                "startDateTime" to DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(c.start.atZone(ZoneId.systemDefault())),
                "name" to c.name,
                "messages" to if (full) listOf("The class is full.") else emptyList(),
                "clientMessages" to clientMessages,
            )
        }
    }
}
