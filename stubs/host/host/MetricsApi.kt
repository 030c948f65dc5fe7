// Part of the API server stand-in: performance metrics. Each class schedule's samples (RPM and BPM every few
// minutes of a class, null where the sensor read nothing; seed.json's "metricsSamples"), a visit's series with each
// metric's average and maximum, and the averages the visits list carries. `outage` makes the metrics calls fail (503).
package host

import com.google.gson.Gson
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.WeakHashMap

class MetricsState(private val samples: Map<Long, Samples>) {
    class Samples(val everyMinutes: Int, val rpm: List<Float?>, val bpm: List<Float?>)

    var outage = false

    fun check() { if (outage) throw ApiError(503, "metrics unavailable") }

    fun samples(scheduleId: Long) = samples[scheduleId]

    companion object {
        private class Seed(val metricsSamples: Map<Long, Samples>?)
        private val states = WeakHashMap<ApiServer, MetricsState>()

        fun of(api: ApiServer): MetricsState = states.getOrPut(api) {
            val text = Club::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            MetricsState(Gson().fromJson(text, Seed::class.java).metricsSamples.orEmpty())
        }
    }
}

val ApiServer.metrics: MetricsState get() = MetricsState.of(this)

fun summary(values: List<Float?>?) = values.orEmpty().filterNotNull()
    .let { mapOf("average" to if (it.isEmpty()) 0f else it.average().toFloat(), "max" to (it.maxOrNull() ?: 0f)) }

/** Whether a class starting at [start] (the server's time) lies between the query's startDate and endDate (UTC). */
fun inRange(start: LocalDateTime, query: Map<String, String>): Boolean {
    val utc = start.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
    val from = query["startDate"]?.take(10)?.let(LocalDate::parse)?.atStartOfDay()
    val to = query["endDate"]?.let(LocalDateTime::parse)
    return (from == null || !utc.isBefore(from)) && (to == null || !utc.isAfter(to))
}

fun ApiServer.metricsRoutes(home: HomeState) {
    route("GET", "/metrics/visits/(\\d+)/performance") { call ->
        metrics.check()
        val member = club.memberFor(call.token)
        val client = (listOf(member) + member.family.orEmpty()).firstOrNull { it.id.toString() == call.query["clientId"] }
            ?: throw ApiError(403, "not a member of this family")
        val visit = home.pastVisits.firstOrNull { it.id == call.groups[0].toLong() && it.memberId == client.id && it.hasMetrics }
            ?: throw ApiError(404, "no metrics for this visit")
        val samples = metrics.samples(visit.classInstance.scheduleId) ?: throw ApiError(404, "no samples")
        mapOf(
            "payload" to mapOf<String, Any?>(
                "visitId" to visit.id,
                "durationMinutes" to visit.classInstance.durationMinutes,
                "samples" to if (call.query["series"] != "true") emptyList<Any>() else samples.rpm.indices.map {
                    mapOf("minute" to it * samples.everyMinutes, "rpm" to samples.rpm[it], "bpm" to samples.bpm.getOrNull(it))
                },
                "rpm" to summary(samples.rpm),
                "bpm" to summary(samples.bpm),
            ),
        )
    }
}
