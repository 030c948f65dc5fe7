package errors

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.weldaza.fma.exception.ApplicationException
import retrofit2.HttpException

/** Turns the API's error answers into the app's exceptions, with the message the server gave. */
object ErrorMapper {
    fun map(e: HttpException, gson: Gson): Throwable {
        val message = runCatching {
            gson.fromJson(e.response()?.errorBody()?.charStream(), JsonObject::class.java)?.get("error")?.asString
        }.getOrNull()
        return ApplicationException(message ?: e.message(), e.code())
    }
}
