package clientdata

import android.content.SharedPreferences
import com.google.gson.Gson
import com.weldaza.fma.feature.location.domain.GymInfo

/** The app's local record of the gym it runs for (the selected location), kept in [local] storage. */
class ClientRepository(private val local: SharedPreferences) {
    private val gson = Gson()

    fun getSelectedGymInfo(): GymInfo? =
        local.getString(KEY_SELECTED_GYM, null)?.let { gson.fromJson(it, GymInfo::class.java) }

    fun saveSelectedGymInfo(info: GymInfo) {
        local.edit().putString(KEY_SELECTED_GYM, gson.toJson(info)).apply()
    }

    fun clearSelectedGymInfo() {
        local.edit().remove(KEY_SELECTED_GYM).apply()
    }

    private companion object {
        const val KEY_SELECTED_GYM = "location.selected_gym"
    }
}
