package settings

import android.content.SharedPreferences

/** The member's app settings kept on the device. */
class UserSettingsStorage(private val local: SharedPreferences) {
    /** The calendar the member adds classes to by default; 0 or less when none was chosen. */
    fun getCalendarId(): Long = local.getLong(KEY_CALENDAR_ID, -1)

    private companion object {
        const val KEY_CALENDAR_ID = "settings.calendar_id"
    }
}
