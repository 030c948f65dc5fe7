/*
 * Builds a HeaderContent from a title and a subtitle line, taking them from a class type, an
 * appointment or a class schedule, with fixed date and time patterns filled into string resources.
 */
package header

import android.content.Context
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.centralymca.R
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The header of a class, an appointment or an enrollment being bought for. */
object HeaderFactory {
    /**
     * The US locale keeps day and month names in English whatever the device locale is.
     */
    private val date = DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)
    /**
     * 12-hour time with an AM/PM marker.
     */
    private val time = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

    fun fromClassType(classType: ClassTypeObject, context: Context) = HeaderContent(
        classType.name,
        context.getString(R.string.header_date_time, classType.startDateTime.format(date), classType.startDateTime.format(time)),
    )

    fun fromAppointment(appointment: Appointment, context: Context) = HeaderContent(
        appointment.sessionTypeName,
        context.getString(R.string.header_date_time, appointment.startDateTime.format(date), appointment.startDateTime.format(time)),
    )

    /**
     * Schedules show only the start date, with no time, through the header_starts string.
     */
    fun fromSchedule(schedule: ClassSchedule, context: Context) = HeaderContent(
        schedule.name,
        context.getString(R.string.header_starts, schedule.startDate.format(date)),
    )
}
