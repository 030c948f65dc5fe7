// Stand-in for Google's Places service (Places.createClient's PlacesClient talks to Google's server, which
// can't be had here): a PlacesClient that answers autocomplete predictions and place details from the place
// names and coordinates in the API server stand-in's seed data (GET places/autocomplete, GET places/{id}).
package places

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import environment.EnvironmentConfig
import java.lang.reflect.Proxy
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Makes a PlacesClient as a dynamic proxy that ignores the context and answers predictions and
 * place details from GET requests to the configured base URL, parsed with Gson. Unlike the Places
 * SDK, any other client method throws UnsupportedOperationException.
 */
object PlacesClientStandIn {
    private class Prediction(val placeId: String, val primaryText: String, val secondaryText: String)
    private class PlaceAnswer(val placeId: String, val name: String, val latitude: Double, val longitude: Double)

    private val http = OkHttpClient()
    private val gson = Gson()

    /** A PlacesClient for [context]'s app answering from the API server stand-in. */
    @Suppress("UNUSED_PARAMETER")
    fun createClient(context: Context): PlacesClient =
        Proxy.newProxyInstance(PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)) { _, method, args ->
            when (method.name) {
                "findAutocompletePredictions" -> findAutocompletePredictions(args[0] as FindAutocompletePredictionsRequest)
                "fetchPlace" -> fetchPlace(args[0] as FetchPlaceRequest)
                else -> throw UnsupportedOperationException("PlacesClient.${method.name} is not stood in for")
            }
        } as PlacesClient

    private fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        fetch("places/autocomplete", "query" to request.query.orEmpty()) { json ->
            val predictions = gson.fromJson(json, Array<Prediction>::class.java).map {
                AutocompletePrediction.builder(it.placeId).setPrimaryText(it.primaryText).setSecondaryText(it.secondaryText).build()
            }
            FindAutocompletePredictionsResponse.newInstance(predictions)
        }

    /**
     * Unlike the Places SDK, this ignores the request's place fields: every place it returns
     * carries only an id, a display name and a location.
     */
    private fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        fetch("places/${request.placeId}") { json ->
            val answer = gson.fromJson(json, PlaceAnswer::class.java)
            FetchPlaceResponse.newInstance(
                Place.builder().setId(answer.placeId).setDisplayName(answer.name)
                    .setLocation(LatLng(answer.latitude, answer.longitude)).build(),
            )
        }

    /** GETs [path] off the main thread; the task ends with [parse] of the answer or with the failure. */
    private fun <T> fetch(path: String, vararg query: Pair<String, String>, parse: (String) -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        val url = (EnvironmentConfig.getBaseUrl() + path).toHttpUrl().newBuilder()
            .apply { query.forEach { (name, value) -> addQueryParameter(name, value) } }.build()
        Thread {
            try {
                http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("places: HTTP ${response.code}")
                    source.setResult(parse(response.body!!.string()))
                }
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }
}
