package com.weldaza.fma.core.data.cache

import android.content.SharedPreferences

/** The signed-in member's favourite location ids, as last answered by the API, kept in [local] storage. */
class FavoriteLocationIdCache(private val local: SharedPreferences) {

    fun getFavoriteLocationIds(): Set<Long> =
        local.getStringSet(KEY_FAVORITES, emptySet())!!.map { it.toLong() }.toSet()

    fun save(ids: Collection<Long>) {
        local.edit().putStringSet(KEY_FAVORITES, ids.map { it.toString() }.toSet()).apply()
    }

    private companion object {
        const val KEY_FAVORITES = "location.favorite_ids"
    }
}
