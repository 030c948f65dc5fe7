// Stand-in for the club's API server, which can't be had here: a JDK HttpServer on a free port of
// 127.0.0.1 that keeps the club's state in memory, seeded from seed.json beside this file. Each feature
// adds the endpoints its screens call with route(...); the app finds the server through its base-URL
// setting (environment.EnvironmentConfig), which start() points here.
package host

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import environment.EnvironmentConfig
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class ApiServer private constructor(val club: Club) {
    private val gson = Gson()
    private val routes = mutableListOf<Route>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** A request as a handler sees it: the path's groups, the query, the JSON body and the member's token. */
    class Call(val groups: List<String>, val query: Map<String, String>, val body: String, val token: String?)

    private class Route(val method: String, val path: Regex, val handler: (Call) -> Any?)

    /** Answers [method] requests whose path matches [path] with the handler's value as JSON. */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes += Route(method, Regex(path), handler)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val route = routes.firstOrNull { it.method == exchange.requestMethod && it.path.matches(path) }
        val (code, answer) = try {
            if (route == null) {
                404 to mapOf("error" to "no endpoint ${exchange.requestMethod} $path")
            } else {
                val groups = route.path.matchEntire(path)!!.groupValues.drop(1)
                val body = exchange.requestBody.readBytes().decodeToString()
                val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                    .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                synchronized(club) { 200 to route.handler(Call(groups, query, body, token)) }
            }
        } catch (e: ApiError) {
            e.code to mapOf("error" to e.message)
        }
        val bytes = (answer as? Raw)?.bytes ?: answer as? ByteArray ?: gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", (answer as? Raw)?.contentType ?: if (answer is ByteArray) "image/png" else "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() {
        server.stop(0)
        System.clearProperty(EnvironmentConfig.BASE_URL_SETTING)
    }

    companion object {
        /** Starts a server with the seeded club and points the app's base-URL setting at it. */
        fun start(): ApiServer {
            val api = ApiServer(Club.seeded())
            api.authRoutes()
            api.posRoutes()
            api.imagingRoutes()
            api.reviewsRoutes()
            api.pushRoutes()
            api.locationRoutes()
            api.homeRoutes()
            api.appointmentRoutes()
            api.bookRoutes()
            api.videoRoutes()
            api.scheduleRoutes()
            api.profileRoutes()
            api.scheduleSignupRoutes()
            api.server.createContext("/") { api.handle(it) }
            api.server.executor = Executors.newCachedThreadPool()
            api.server.start()
            System.setProperty(EnvironmentConfig.BASE_URL_SETTING, api.baseUrl)
            return api
        }
    }
}

/** An answer that isn't JSON: its [bytes] and their [contentType]. */
class Raw(val bytes: ByteArray, val contentType: String)

/** An error answer: the HTTP [code] and its message. */
class ApiError(val code: Int, message: String) : RuntimeException(message)
