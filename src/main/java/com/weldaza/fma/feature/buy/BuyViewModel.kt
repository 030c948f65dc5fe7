/*
 * Loads the selected location's pricing categories from the POS service into LiveData, tracks
 * loading and empty states, and remembers which location the loaded list belongs to so that repeat
 * calls skip the request.
 */
package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.buy.data.PosService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.launch
import model.CategoryItem

/** The Buy tab: the selected location's pricing categories. */
class BuyViewModel(
    private val posService: PosService,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedLocation: GetSelectedLocation,
) : ViewModel() {

    private val _categories = MutableLiveData<List<CategoryItem>>()
    val categories: LiveData<List<CategoryItem>> = _categories

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    /** True when there is nothing to show: no categories, or they couldn't be loaded. */
    private val _emptyState = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> = _emptyState

    /**
     * Holds the location id of the last load that succeeded or is still running; null makes the
     * next fetch load again.
     */
    private var loadedFor: Long? = null

    fun isUserLoggedIn(): Boolean = getUserLoginStatus.isLoggedIn()

    /** Loads the categories, unless some are loaded for the selected location or loading; [force] loads them again. */
    fun fetch(force: Boolean = false) {
        viewModelScope.launch {
            val locationId = getSelectedLocation().id
            // For example, with categories loaded for location 7 and 7 still selected, fetch()
            // returns early and fetch(true) reloads; after a switch to location 8, fetch()
            // reloads.
            if (_loading.value == true || (!force && _categories.value != null && locationId == loadedFor)) return@launch
            // Nothing suspends between the check above and this set, so two fetches on
            // viewModelScope's main dispatcher can't both pass the check.
            _loading.value = true
            loadedFor = locationId
            val result = SuspendComposeResult {
                posService.categories(locationId.toInt()).map { CategoryItem(it.id, it.name, it.autopaysLabel) }
            }
            // This is cleared on failure so that the next fetch retries instead of keeping the
            // empty list.
            if (result !is Result.Success) loadedFor = null
            val categories = (result as? Result.Success)?.value.orEmpty()
            _categories.value = categories
            _emptyState.value = categories.isEmpty()
            _loading.value = false
        }
    }
}
