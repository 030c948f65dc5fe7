package com.weldaza.fma.feature.familyaccounts.domain.interactor

import android.content.SharedPreferences
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** The family member the signed-in member acts for, or null when acting for themself. */
class GetSelectedRelatedUserIdentityInfo(private val local: SharedPreferences) {

    operator fun invoke(): IdentityUserId? = local.getString(KEY_SELECTED_RELATED_USER, null)?.let { IdentityUserId(it) }

    companion object {
        const val KEY_SELECTED_RELATED_USER = "familyaccounts.selected_related_identity_user_id"
    }
}
