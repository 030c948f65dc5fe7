package requests

import android.net.Uri
import com.android.volley.Response

/** Stops the gym [gymId]'s push messages to this device's token; answers whether it was registered. */
class UnregisterDeviceRequest(
    gymId: String,
    token: String,
    listener: Response.Listener<Boolean>,
    errorListener: Response.ErrorListener,
) : ApiRequest<Boolean>(Method.DELETE, "gyms/$gymId/devices/${Uri.encode(token)}", null, Boolean::class.java, listener, errorListener)
