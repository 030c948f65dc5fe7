/*
 * Posts the class id to the member's schedule-classes endpoint. Each answer entry becomes a
 * ClassData whose single client entry holds that class's client messages.
 */
package requests

import com.android.volley.Response
import com.google.gson.reflect.TypeToken
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.ClassDescription
import java.util.Date

/** Signs member [userId] up for the class [classId] and the later classes of its schedule: each class's result. */
class AddClientToScheduleRequest(
    siteId: Long,
    userId: String,
    classId: Long,
    listener: Response.Listener<List<ClassData>>,
    errorListener: Response.ErrorListener,
) : ApiRequest<List<AddClientToScheduleRequest.Answer>>(
    Method.POST,
    "sites/$siteId/users/$userId/schedule-classes",
    mapOf("classId" to classId),
    object : TypeToken<List<Answer>>() {}.type,
    { answers -> listener.onResponse(answers.map { ClassData(it.id, it.startDateTime, ClassDescription(it.name), it.messages, listOf(ClassData.Client(it.clientMessages))) }) },
    errorListener,
) {
    // One entry per class in the answer; the start time and both message lists may be absent.
    class Answer(val id: Long, val startDateTime: Date?, val name: String, val messages: List<String>?, val clientMessages: List<String>?)
}
