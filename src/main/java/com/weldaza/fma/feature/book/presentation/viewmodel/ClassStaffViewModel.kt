/*
 * bind stores the provider and derives staffState from it. A provider that isn't Staff, or has no
 * user, gives None, and the row is then not clickable. Otherwise the first bind gives Loaded and
 * later binds give Refreshed.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.functional.LiveEventChannel
import domain.ProviderInfo
import entity.StaffItem
import entity.StaffState

/** The class detail's staff row: who leads the class; tapping it opens the staff member. */
class ClassStaffViewModel : ViewModel() {
    val staff = MutableLiveData<ProviderInfo>()
    val staffState = MutableLiveData<StaffState>(StaffState.None)
    val staffClicked = LiveEventChannel<Unit>()

    val name: LiveData<String> = staff.map { (it as? ProviderInfo.Staff)?.user?.displayName.orEmpty() }

    val isClickable: Boolean get() = staffState.value !is StaffState.None

    fun bind(staff: ProviderInfo) {
        // Checks whether any provider was bound before, even one that isn't Staff.
        val loaded = this.staff.value != null
        this.staff.value = staff
        val item = (staff as? ProviderInfo.Staff)?.user?.let { StaffItem(it.id, it.displayName) }
        staffState.value = when {
            item == null -> StaffState.None
            loaded -> StaffState.Refreshed(item)
            else -> StaffState.Loaded(item)
        }
    }

    fun onStaffClicked() {
        staffClicked.setValue(Unit)
    }
}
