package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/** The app's JSON: one Gson, dates as ISO 8601 with offset (as the API server writes them). */
object JsonHelper {
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** The value [json] holds as [type] (a class or a generic type); null for null text. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? = json?.let { gson.fromJson<T>(it, type) }
}
