/*
 * Loads the More tab's rows through GetMoreTabItems and exposes them, together with the last load
 * error, as LiveData. Logging out signs out and then reloads, so the rows change to their
 * signed-out form.
 */
package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authstate.AuthStateProvider
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import navigationtabs.NavigationTabItem

/** The More tab: its rows for the member (signed in or not) and the selected gym, and logging out. */
class MoreViewModel(
    private val getMoreTabItems: GetMoreTabItems,
    private val authStateProvider: AuthStateProvider,
) : ViewModel() {
    /**
     * Has no initial value, so observers stay at their own default until the first success.
     */
    private val itemsData = MutableLiveData<List<NavigationTabItem>>()
    private val errorData = MutableLiveData<Throwable?>()

    val items: LiveData<List<NavigationTabItem>> = itemsData
    val error: LiveData<Throwable?> = errorData

    fun refresh() {
        viewModelScope.launch {
            // Takes only the first emission of the flow, wrapped as a Result, so each refresh is a
            // single read.
            when (val result = getMoreTabItems(Unit).composeResult().first()) {
                is Result.Success -> {
                    // The error is cleared on success, so the error line disappears once loading
                    // works again.
                    errorData.value = null
                    itemsData.value = result.value
                }
                is Result.Failure -> errorData.value = result.error
            }
        }
    }

    fun logOut() {
        // Sign-out runs first and is not awaited as a coroutine; the refresh that follows reads
        // the state it leaves.
        authStateProvider.signOut()
        refresh()
    }
}
