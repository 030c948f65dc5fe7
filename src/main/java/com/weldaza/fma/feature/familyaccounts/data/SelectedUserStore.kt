package com.weldaza.fma.feature.familyaccounts.data

import android.content.SharedPreferences
import authstate.AuthStateProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Which member the app acts for: the family member the signed-in member selected, else the signed-in member
 * (null when signed out). Kept in [local] storage; it follows signing in, since the session is kept there too.
 */
class SelectedUserStore(
    private val local: SharedPreferences,
    private val authStateProvider: AuthStateProvider,
) {
    private val _selected = MutableStateFlow(current())
    val selected: StateFlow<String?> = _selected.asStateFlow()

    // held here: SharedPreferences keeps its listeners weakly
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> _selected.value = current() }

    init {
        local.registerOnSharedPreferenceChangeListener(listener)
    }

    /** Acts for the member with [identityUserId] from now on. */
    fun select(identityUserId: String) {
        local.edit().putString(KEY_SELECTED, identityUserId).apply()
        _selected.value = current()
    }

    private fun current(): String? {
        val signedIn = authStateProvider.identityUserId ?: return null
        return local.getString(KEY_SELECTED, null) ?: signedIn
    }

    private companion object {
        const val KEY_SELECTED = "family.selected_identity_user_id"
    }
}
