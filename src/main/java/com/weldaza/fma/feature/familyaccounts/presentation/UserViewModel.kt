package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.data.FamilyMember
import com.weldaza.fma.feature.familyaccounts.data.FamilyRepository
import com.weldaza.fma.feature.familyaccounts.data.SelectedUserStore
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * The member the app acts for, and switching it among the signed-in member's family. Screens name its events
 * in several ways: [selectedUserChanged] / [userChanged] / [events], [showUserSelection] / [showUserPopup] /
 * [openUserSelection], [reloadUser] / [reload].
 */
class UserViewModel(
    private val familyRepository: FamilyRepository,
    private val store: SelectedUserStore,
) : ViewModel() {

    private val _users = MutableLiveData<List<FamilyMember>>(emptyList())

    /** The members the app can act for: the signed-in member and their family; empty when signed out. */
    val users: LiveData<List<FamilyMember>> = _users

    private val selectedId = store.selected.asLiveData()

    val selectedUser: LiveData<FamilyMember?> = MediatorLiveData<FamilyMember?>().apply {
        fun update() {
            value = _users.value.orEmpty().firstOrNull { it.identityUserId == selectedId.value }
        }
        addSource(_users) { update() }
        addSource(selectedId) { update() }
    }

    val loggedIn: LiveData<Boolean> = selectedId.map { it != null }

    val firstName: LiveData<String> = selectedUser.map { it?.firstName.orEmpty() }

    /** Whether the member can switch profiles: they manage a family. */
    val isVisible: LiveData<Boolean> = _users.map { it.size > 1 }

    private val userSelectionChannel = LiveEventChannel<Boolean>()
    val showUserSelection: LiveData<Boolean> get() = userSelectionChannel
    val showUserPopup: LiveData<Boolean> get() = userSelectionChannel
    val openUserSelection: LiveData<Boolean> get() = userSelectionChannel

    private val selectedUserChannel = LiveEventChannel<IdentityUserId?>()
    val selectedUserChanged: LiveData<IdentityUserId?> get() = selectedUserChannel
    val userChanged: LiveData<IdentityUserId?> get() = selectedUserChannel
    val events: LiveData<IdentityUserId?> get() = selectedUserChannel

    private val profileRequiredChannel = LiveEventChannel<Unit>()

    init {
        reloadUser()
        viewModelScope.launch {
            store.selected.drop(1).collect { selected ->
                selectedUserChannel.setValue(selected?.let(::IdentityUserId))
                reloadUser()
            }
        }
    }

    /** Asks to show the profiles to switch to. */
    fun onUserSelectionClicked() {
        userSelectionChannel.setValue(true)
    }

    /** Acts for [member] from now on. */
    fun select(member: FamilyMember) {
        store.select(member.identityUserId)
    }

    /** Loads the signed-in member's family again. */
    fun reloadUser() {
        viewModelScope.launch {
            val signedIn = store.selected.value
            _users.value = if (signedIn == null) {
                emptyList()
            } else {
                runCatching { familyRepository.members(force = true) }
                    .onFailure { AppLogger.tag("UserViewModel").error(it, "Could not load the family") }
                    .getOrDefault(_users.value.orEmpty())
            }
        }
    }

    fun reload() = reloadUser()

    /** Raised when the selected member's profile must be completed before they can go on. */
    fun profileRequired(): LiveData<Unit> = profileRequiredChannel
}
