package settings

import android.content.Context
import android.preference.PreferenceManager
import com.weldaza.fma.model.LocationMBOSettings
import json.JsonHelper

/**
 * The app's configuration for the selected gym, as the app's start keeps it in the preferences
 * (key [CONFIG_KEY], JSON); null until it has been stored.
 */
class AppSettingsHolder private constructor(private val context: Context) {

    class Config(
        val settings: Settings?,
        val siteId: Int? = null,
        val locationId: Int? = null,
        val locationSettings: LocationMBOSettings? = null,
        val timeZoneId: String? = null,
    )

    class Settings(val selfCheckInAlarmMin: Int?)

    /** The selected site; its id is the location's. */
    class Site(val siteId: String)

    val config: Config?
        get() = JsonHelper.fromJson(
            PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_KEY, null),
            Config::class.java,
        )

    /** How many days back the metrics charts reach. */
    fun rangeMetrics(): Int = 30

    fun getSiteId(): Int? = config?.siteId

    /** The selected location's id; null before a location was chosen. */
    fun getLocationId(): Int? = config?.locationId

    fun getLocationSettings(): LocationMBOSettings? = config?.locationSettings

    /** The selected location's time zone (an id such as America/Chicago); null for the device's. */
    fun getTimeZoneId(): String? = config?.timeZoneId

    fun getCurrentSite(): Site = Site((getLocationId() ?: 0).toString())

    companion object {
        const val CONFIG_KEY = "AppSettingsHolder.CONFIG"

        @JvmStatic
        fun getInstance(context: Context) = AppSettingsHolder(context.applicationContext)
    }
}
