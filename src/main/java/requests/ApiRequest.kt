/*
 * Base for the app's Volley requests. It builds the full URL, serialises the body, and parses the
 * answer in parseNetworkResponse on Volley's worker thread before delivery. All requests share one
 * queue held by the companion object.
 */
package requests

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.weldaza.fma.Application
import environment.EnvironmentConfig
import json.JsonHelper
import java.io.File
import java.lang.reflect.Type

/**
 * A Volley request to the club's API server (base URL from [EnvironmentConfig]): [body] sent as JSON,
 * the answer read as [type] with [JsonHelper] and handed to the listeners on the main thread.
 */
abstract class ApiRequest<T>(
    method: Int,
    path: String,
    body: Any?,
    private val type: Type,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener?,
) : JsonRequest<T>(method, EnvironmentConfig.getBaseUrl() + path, body?.let(JsonHelper::toJson), listener, errorListener) {

    init {
        // Answers are never stored in Volley's disk cache, though the cache headers are still
        // parsed.
        setShouldCache(false)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        val text = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        Response.success(JsonHelper.fromJson<T>(text, type), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: Exception) {
        // Any parsing problem, including an unknown charset, reaches the error listener as a
        // ParseError.
        Response.error(ParseError(e))
    }

    /** Sends the request on the app's queue. */
    fun execute() {
        queue(Application.getInstance()).add(this)
    }

    private companion object {
        private var queue: RequestQueue? = null
        private var queueContext: Context? = null

        @Synchronized
        fun queue(context: Context): RequestQueue {
            // The queue is rebuilt, and the old one stopped, whenever a different Context is
            // passed. The first call always builds it, so the !! cannot fail.
            if (queueContext !== context) {
                queue?.stop()
                queue = RequestQueue(DiskBasedCache(File(context.cacheDir, "volley")), BasicNetwork(HurlStack()))
                    .apply { start() }
                queueContext = context
            }
            return queue!!
        }
    }
}
