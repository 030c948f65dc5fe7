package format

import java.text.SimpleDateFormat
import java.util.Locale

/** Date formats of the club's API. */
object DateFormats {
    /** An appointment's start as the API and the checkout read it, e.g. 2026-12-10T14:30:00. */
    val APPOINTMENT_DATE_TIME = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
}
