// Part of the API server stand-in: sign-in. The sign-in service itself is not rebuilt; signing in
// always opens a session for the club's seeded member.
package host

import java.util.UUID

fun ApiServer.authRoutes() {
    route("POST", "/auth/signin") {
        val token = UUID.randomUUID().toString()
        club.sessions[token] = club.member.id
        mapOf("token" to token, "identityUserId" to club.member.identityUserId)
    }
}
