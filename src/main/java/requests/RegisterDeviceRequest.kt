package requests

import com.android.volley.Response

/** Registers this device's push token with the gym [gymId]; answers true once registered. */
class RegisterDeviceRequest(
    gymId: String,
    token: String,
    listener: Response.Listener<Boolean>,
    errorListener: Response.ErrorListener,
) : ApiRequest<Boolean>(Method.POST, "gyms/$gymId/devices", mapOf("token" to token), Boolean::class.java, listener, errorListener)
