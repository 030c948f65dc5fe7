package v1

import android.content.Context
import android.preference.PreferenceManager

/**
 * Where the id of the member's selected gym is kept (Koin: `named("bma.gym_id.storage")`): the app's
 * preferences, key [GYM_ID_KEY]; 0 while none is selected.
 */
class GymIdStorage(private val context: Context) {

    fun getGymId(): Long = PreferenceManager.getDefaultSharedPreferences(context).getLong(GYM_ID_KEY, 0L)

    companion object {
        // Renaming the key loses the stored gym on existing installs, which then read 0.
        const val GYM_ID_KEY = "bma.gym_id"
    }
}
