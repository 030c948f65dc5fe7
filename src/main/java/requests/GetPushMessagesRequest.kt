package requests

import com.android.volley.Response
import com.google.gson.reflect.TypeToken
import com.weldaza.fma.model.GCMMessage

/** The push messages the club sent to the member [memberId] (id or identity), newest first. */
class GetPushMessagesRequest(
    memberId: String,
    listener: Response.Listener<List<GCMMessage>>,
    errorListener: Response.ErrorListener,
) : ApiRequest<List<GCMMessage>>(
    Method.GET,
    "members/$memberId/messages",
    null,
    object : TypeToken<List<GCMMessage>>() {}.type,
    listener,
    errorListener,
)
