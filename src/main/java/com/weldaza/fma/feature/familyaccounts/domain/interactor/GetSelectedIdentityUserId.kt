package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.data.SelectedUserStore
import kotlinx.coroutines.flow.map

/** The identity of the member the app acts for (the selected family member); null when signed out. */
class GetSelectedIdentityUserId(private val store: SelectedUserStore) {
    operator fun invoke(): IdentityUserId? = store.selected.value?.let(::IdentityUserId)

    fun asFlow() = store.selected.map { it?.let(::IdentityUserId) }
}
