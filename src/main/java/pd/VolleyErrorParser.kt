package pd

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The API's error answer inside a Volley error, when it has one. */
class VolleyErrorParser {
    data class ApiErrorBody(val errorCode: Int?, @SerializedName("error") val message: String?)

    fun parse(error: VolleyError): ApiErrorBody? =
        error.networkResponse?.data?.let { runCatching { Gson().fromJson(String(it), ApiErrorBody::class.java) }.getOrNull() }
}
