/*
 * Fetches a location's gender options over Volley, wraps the callback in a suspending call, and
 * remembers each answer keyed by the whole request.
 */
package l1

import authstate.AuthStateProvider
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.reflect.TypeToken
import h1.GenderOption
import k1.GenderOptionsRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import requests.ApiRequest

/** A location's gender options from the API (Volley), kept once fetched. */
class GenderOptionsRepository(private val authStateProvider: AuthStateProvider) {
    /**
     * Keys are the data-class request, so requests that differ in any field, including
     * excludedIds, are stored separately.
     */
    private val cache = mutableMapOf<GenderOptionsRequest, List<GenderOption>>()

    suspend fun getGenderOptions(request: GenderOptionsRequest, mode: SubscriberTabSource.Mode?): List<GenderOption> {
        // Only CACHE_THEN_NETWORK reads the cache; any other mode, including null, goes to the
        // network, and the result is stored either way.
        if (mode == SubscriberTabSource.Mode.CACHE_THEN_NETWORK) cache[request]?.let { return it }
        val path = "locations/${request.locationId}/gender-options?includeAll=${request.includeAll}&includeInactive=${request.includeInactive}"
        // Suspends until Volley calls back: success resumes with the options whose ids are not in
        // excludedIds, and an error resumes by throwing it.
        val options = suspendCancellableCoroutine<List<GenderOption>> { cont ->
            object : ApiRequest<List<GenderOption>>(
                Request.Method.GET, path, null, object : TypeToken<List<GenderOption>>() {}.type,
                Response.Listener { cont.resume(it.filter { o -> o.id !in request.excludedIds }) },
                Response.ErrorListener { cont.resumeWithException(it) },
            ) {
                // Adds a bearer Authorization header only when a token exists; otherwise no
                // headers are sent.
                override fun getHeaders() = authStateProvider.token?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty()
            }.execute()
        }
        cache[request] = options
        return options
    }
}
