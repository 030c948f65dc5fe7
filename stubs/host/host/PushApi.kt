// Part of the API server stand-in: push registration (device tokens per gym) and the push messages the
// club sent to a member, seeded from seed.json's "pushMessages" (times relative to the server's start).
package host

import com.google.gson.Gson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.WeakHashMap

/** The server's push state: the device tokens registered with each gym, and the messages sent. */
class Push(val messages: List<Message>) {
    val devices = mutableMapOf<Int, MutableSet<String>>()

    class Message(val memberId: Long, val locationId: Int, val text: String, val created: OffsetDateTime)
}

private class PushSeed(val pushMessages: List<MessageSeed>?)
private class MessageSeed(val memberId: Long, val locationId: Int, val text: String, val minutesAgo: Long)
private class TokenBody(val token: String?)

private val pushStates = WeakHashMap<ApiServer, Push>()

/** This server's push state. */
val ApiServer.push: Push get() = synchronized(pushStates) { pushStates.getValue(this) }

fun ApiServer.pushRoutes() {
    val now = OffsetDateTime.now().withNano(0)
    val seed = Gson().fromJson(Club::class.java.getResourceAsStream("seed.json")!!.reader().readText(), PushSeed::class.java)
    val push = Push(seed.pushMessages.orEmpty().map { Push.Message(it.memberId, it.locationId, it.text, now.minusMinutes(it.minutesAgo)) })
    synchronized(pushStates) { pushStates[this] = push }
    val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    fun gym(id: String) = club.locations.firstOrNull { it.id == id.toInt() } ?: throw ApiError(404, "no gym $id")

    route("POST", "/gyms/(\\d+)/devices") { call ->
        val gym = gym(call.groups[0])
        val token = Gson().fromJson(call.body, TokenBody::class.java)?.token ?: throw ApiError(400, "no token")
        push.devices.getOrPut(gym.id) { mutableSetOf() }.add(token)
        true
    }
    route("DELETE", "/gyms/(\\d+)/devices/([^/]+)") { call ->
        push.devices[gym(call.groups[0]).id]?.remove(call.groups[1]) ?: false
    }
    route("GET", "/members/([^/]+)/messages") { call ->
        val memberId = (listOf(club.member) + club.member.family.orEmpty())
            .firstOrNull { it.id.toString() == call.groups[0] || it.identityUserId == call.groups[0] }?.id
            ?: throw ApiError(404, "no member ${call.groups[0]}")
        push.messages.filter { it.memberId == memberId }.sortedByDescending { it.created }.map { message ->
            mapOf(
                "dateCreated" to dateFormat.format(message.created),
                "location" to club.locations.first { it.id == message.locationId }.name,
                "text" to message.text,
            )
        }
    }
}
