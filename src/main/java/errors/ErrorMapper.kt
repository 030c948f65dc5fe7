package errors

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.weldaza.fma.exception.ApplicationException
import retrofit2.HttpException

/** Turns the club's API error answers into the app's errors. */
object ErrorMapper {
    /** The API's message ({"error": "..."}) as an [ApplicationException], with the answer's status. */
    fun map(error: HttpException, gson: Gson): Throwable {
        val body = error.response()?.errorBody()?.string()
        val message = body?.let { runCatching { gson.fromJson(it, JsonObject::class.java)?.get("error")?.asString }.getOrNull() }
        return ApplicationException(message ?: error.message(), error.code())
    }
}
