/*
 * Retrofit declarations of the two metrics endpoints and of the visit list's response shapes. The
 * performance endpoint answers the i4 MetricsResponse, imported as PerformanceResponse so it does
 * not clash with the nested class of the same name.
 */
package l4

import i4.MetricsResponse as PerformanceResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The club's API for performance metrics. */
interface MetricsService {
    /**
     * Retrofit leaves a null startDate or endDate out of the query.
     */
    @GET("metrics/visits")
    suspend fun visits(
        @Query("subscriberId") subscriberId: Long,
        @Query("locationId") locationId: Long,
        @Query("clientId") clientId: String,
        @Query("visitIds") visitIds: String,
        @Query("metricsOnly") metricsOnly: Boolean,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
    ): List<VisitResponse>

    /**
     * The series flag is sent as the query parameter series.
     */
    @GET("metrics/visits/{visitId}/performance")
    suspend fun performance(
        @Path("visitId") visitId: Long,
        @Query("subscriberId") subscriberId: Long,
        @Query("locationId") locationId: Long,
        @Query("clientId") clientId: String,
        @Query("series") withSeries: Boolean,
    ): PerformanceResponse?

    class VisitResponse(val visitId: Long, val hasMetrics: Boolean, val metrics: MetricsResponse?)

    /**
     * The visit list's metrics summary; the start time stays raw text for the repository to parse,
     * and either average may be null.
     */
    class MetricsResponse(
        val visitId: Long,
        val classId: Long,
        val className: String,
        val staffName: String,
        val locationName: String,
        val startDateTime: String,
        val programId: Long,
        val averageRpm: Float?,
        val averageBpm: Float?,
    )
}
