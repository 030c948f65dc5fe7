/*
 * Loads a logged-in user's passes and gym settings and merges them into one view state.
 * fetchViewConfig maps gym settings to a PassesViewConfig, or to a fallback when the result is not
 * a success, and then calls fetchPasses. fetchPasses combines the active and inactive pass flows
 * into one list. Both results go into private LiveData fields that a MediatorLiveData watches, and
 * it publishes a loaded or error state only once it holds both a passes result and a config. Each
 * fetch cancels its own earlier job, and both fetches set the same loading flag.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.composeResult
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.Pass
import com.weldaza.fma.feature.profile.presentation.PassesViewConfig
import com.weldaza.fma.feature.profile.presentation.PassesViewState
import com.weldaza.fma.feature.profile.presentation.mapper.ViewConfigMapper
import passes.FetchPassesParams
import deeplink.DeepLinkRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class PassesListViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getActivePasses: GetActivePasses,
    private val getInactivePasses: GetInactivePasses,
    private val getGymSettings: GetGymSettings,
    private val deepLinkRepository: DeepLinkRepository,
) : ViewModel() {

    /**
     * Kept so that a repeated call can cancel the previous collection before starting a new one.
     */
    private var viewConfigJob: Job? = null
    private var fetchJob: Job? = null

    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingState

    private val viewConfigResult = MutableLiveData<PassesViewConfig>()

    private val passesResult = MutableLiveData<Result<List<Pass>>>()

    /**
     * Merges the two private LiveData sources, so observers see a state only when both halves are
     * available.
     */
    val viewState: LiveData<PassesViewState> = MediatorLiveData<PassesViewState>().apply {

        // These hold the latest value from each source in this closure, and null means not yet
        // received or discarded while logged out.
        var passesEvent: Result<List<Pass>>? = null
        var viewConfig: PassesViewConfig? = null

        fun updateValueIfNeededAndPublish() {
            val passesEventToPublish = passesEvent
            val viewConfigToPublish = viewConfig

            // Nothing is published until both are non-null, so passes arriving before the config
            // leave viewState unchanged until the config arrives.
            if (passesEventToPublish != null && viewConfigToPublish != null) {
                // Success yields the loaded state with the list and config, while Failure yields
                // an error state that ignores the config.
                value = when (passesEventToPublish) {
                    is Result.Success -> {
                        val passes = passesEventToPublish.value
                        PassesViewState.PassesViewStateLoaded(passes, viewConfigToPublish)
                    }
                    is Result.Failure -> {
                        PassesViewState.PassesViewStateError(passesEventToPublish.error)
                    }
                }
            }
        }

        // Base data for the View State; values arriving while the user is not logged in are discarded:
        addSource(passesResult) {
            // Setting null stops publishing until this source delivers again while logged in, but
            // the state published last is left in place.
            passesEvent = if (!getUserLoginStatus.isLoggedIn()) null else it
            updateValueIfNeededAndPublish()
        }
        addSource(viewConfigResult) {
            viewConfig = if (!getUserLoginStatus.isLoggedIn()) null else it
            updateValueIfNeededAndPublish()
        }

        updateValueIfNeededAndPublish()
    }

    fun getDeepLinkUri(): Uri? = deepLinkRepository.getUri()

    /**
     * Loads active and inactive passes together and publishes them as one list,
     * cancelling any fetch still in progress.
     */
    fun fetchPasses(forceRefresh: Boolean = false) {
        // When logged out this does nothing, and the loading flag is left untouched.
        if (getUserLoginStatus.isLoggedIn()) {
            fetchJob?.cancel()

            // Both interactors receive the same forceRefresh flag.
            val fetchPassesParams = FetchPassesParams(forceRefresh)
            val activePassesFlow = getActivePasses(fetchPassesParams)
            val inactivePassesFlow = getInactivePasses(fetchPassesParams)

            // combine emits only after both flows have emitted once, then on every later emission
            // of either, with active passes first; for example, 2 active and 3 inactive give a
            // 5-item list.
            fetchJob = activePassesFlow.combine(inactivePassesFlow) { activePasses, inactivePasses ->
                activePasses + inactivePasses
            }
                .onStart {
                    loadingState.postValue(true)
                }
                .composeResult()
                .onEach {
                    // Every emission, Success or Failure, clears the loading flag.
                    loadingState.postValue(false)
                    passesResult.postValue(it)
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Every settings emission triggers fetchPasses, so this call alone drives a full refresh,
     * using the default forceRefresh of false.
     */
    fun fetchViewConfig() {
        if (getUserLoginStatus.isLoggedIn()) {
            viewConfigJob?.cancel()
            viewConfigJob = getGymSettings(Unit)
                .onStart {
                    loadingState.postValue(true)
                }
                .composeResult()
                .onEach {
                    loadingState.postValue(false)

                    if (it is Result.Success) {
                        val gymSettings = it.value
                        // setValue runs synchronously on the main-thread viewModelScope collector,
                        // so the mediator holds the config before fetchPasses posts any passes.
                        viewConfigResult.value = ViewConfigMapper.map(gymSettings)
                    } else {
                        // On failure the purchase-passes link stays visible.
                        viewConfigResult.value = PassesViewConfig(hidePurchasePassesLink = false)
                    }

                    fetchPasses()
                }.launchIn(viewModelScope)
        }
    }

}
