// Part of the API server stand-in: the profile schedule's livestream nonce (a one-time token the livestream link carries).
package host

import java.util.UUID

fun ApiServer.scheduleRoutes() {
    route("GET", "/livestreams/nonce") { call ->
        club.memberFor(call.token)
        mapOf("nonce" to UUID.randomUUID().toString())
    }
}
