package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.remote.model.GymSettings

/** What the app keeps of the selected gym while it runs: its settings, once the Book tab loaded them. */
class DataManager {
    @Volatile
    var gymSettings: GymSettings? = null
}
