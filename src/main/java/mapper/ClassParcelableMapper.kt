package mapper

import com.mindbodyonline.domain.ClassTypeObject
import model.ClassItem
import model.ClassTime

/** The class as the booking and buying screens take it (an enrollment's first session for an enrollment). */
fun toClassParcelable(item: ClassItem, isEnrollment: Boolean): ClassTypeObject {
    val (start, end) = when (val time = item.time) {
        is ClassTime.Range -> time.start to time.end
        is ClassTime.Single -> time.value.atStartOfDay() to time.value.atStartOfDay()
    }
    return ClassTypeObject(
        id = item.id,
        scheduleId = item.scheduleId,
        name = item.name,
        startDateTime = start,
        siteId = item.siteId,
        endDateTime = end,
        capacity = item.capacity,
        isClassTimeTBD = isEnrollment && item.time is ClassTime.Single,
    )
}
