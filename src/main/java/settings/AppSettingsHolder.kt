package settings

import android.content.Context
import android.preference.PreferenceManager
import json.JsonHelper

/**
 * The app's configuration for the selected gym, as the app's start keeps it in the preferences
 * (key [CONFIG_KEY], JSON); null until it has been stored.
 */
class AppSettingsHolder private constructor(private val context: Context) {

    class Config(val settings: Settings?)

    class Settings(val selfCheckInAlarmMin: Int?)

    val config: Config?
        get() = JsonHelper.fromJson(
            PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_KEY, null),
            Config::class.java,
        )

    companion object {
        const val CONFIG_KEY = "AppSettingsHolder.CONFIG"

        @JvmStatic
        fun getInstance(context: Context) = AppSettingsHolder(context.applicationContext)
    }
}
