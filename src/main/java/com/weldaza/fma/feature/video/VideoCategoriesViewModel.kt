package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.LiveEventChannel
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.common.widget.recyclerview.LoadingState
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.data.CategoryWithVideos
import com.weldaza.fma.feature.video.data.VideoRepository
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import video.Video

/**
 * The categories loaded so far, a page at a time: showing an item near the end ([loadAround]) asks
 * for the next page while there is one.
 */
class PagedCategories(
    private val items: List<CategoryWithVideos>,
    val hasMore: Boolean,
    private val loadMore: () -> Unit,
) : List<CategoryWithVideos> by items {
    fun loadAround(position: Int) {
        if (hasMore && position >= size - PREFETCH_DISTANCE) loadMore()
    }

    private companion object {
        const val PREFETCH_DISTANCE = 2
    }
}

/**
 * The Videos tab: for a signed-in member, the selected location's new videos and its categories, paged;
 * a location without the video library fails with [VideoPaywallError] (on [errors]).
 */
class VideoCategoriesViewModel(
    private val videoRepository: VideoRepository,
    private val getSelectedLocation: GetSelectedLocation,
    private val getUserLoginStatus: GetUserLoginStatus,
) : ViewModel() {

    private val loggedInData = MutableLiveData<Boolean>()
    private val loadingStateData = MutableLiveData(LoadingState.IDLE)
    private val shimmerStateData = MutableLiveData(false)
    private val pagedListData = MutableLiveData<PagedCategories?>()
    private val emptyStateData = MutableLiveData(false)
    private val newVideosData = MutableLiveData<List<Video>>(emptyList())
    private val errorChannel = LiveEventChannel<Throwable>()

    val loggedIn: LiveData<Boolean> = loggedInData
    /** Whether a further page is loading (the list's footer). */
    val loadingState: LiveData<LoadingState> = loadingStateData
    /** Whether the first page is loading (the placeholders). */
    val shimmerState: LiveData<Boolean> = shimmerStateData
    val pagedList: LiveData<PagedCategories?> = pagedListData
    val emptyState: LiveData<Boolean> = emptyStateData
    val newVideos: LiveData<List<Video>> = newVideosData
    val errors: LiveData<Throwable> = errorChannel

    private var loadJob: Job? = null
    private var locationId = 0L
    private var nextPage = 0
    private var loaded = emptyList<CategoryWithVideos>()

    /**
     * Reads whether a member is signed in; the first time one is, after another location is selected and while
     * nothing is loaded (the paywall, an error), the library loads.
     */
    fun checkLoggedIn() {
        val loggedIn = getUserLoginStatus.isLoggedIn()
        val wasLoggedIn = loggedInData.value == true
        loggedInData.value = loggedIn
        if (loggedIn && !wasLoggedIn) refresh()
        if (loggedIn && wasLoggedIn) viewModelScope.launch { if (getSelectedLocation().id != locationId || loaded.isEmpty()) refresh() }
        if (!loggedIn) clear()
    }

    /** Loads the new videos and the first page of categories again. */
    fun refresh() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            shimmerStateData.value = true
            val result = SuspendComposeResult {
                locationId = getSelectedLocation().id
                if (!videoRepository.hasAccess(locationId)) throw VideoPaywallError(locationId)
                videoRepository.getNewVideos(locationId, NEW_VIDEOS) to videoRepository.getCategories(locationId, 0, PAGE_SIZE)
            }
            shimmerStateData.value = false
            when (result) {
                is Result.Success -> {
                    val (newVideos, page) = result.value
                    newVideosData.value = newVideos
                    loaded = page.categories
                    nextPage = 1
                    publish(page.hasMore)
                    emptyStateData.value = newVideos.isEmpty() && loaded.isEmpty()
                }
                is Result.Failure -> {
                    clear()
                    errorChannel.setValue(result.error)
                }
            }
        }
    }

    private fun loadNextPage() {
        if (loadJob?.isActive == true) return
        // Asked while the list binds its rows: start after that layout pass.
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            loadingStateData.value = LoadingState.LOADING
            val result = SuspendComposeResult { videoRepository.getCategories(locationId, nextPage, PAGE_SIZE) }
            loadingStateData.value = LoadingState.IDLE
            when (result) {
                is Result.Success -> {
                    loaded = loaded + result.value.categories
                    nextPage++
                    publish(result.value.hasMore)
                }
                is Result.Failure -> errorChannel.setValue(result.error)
            }
        }
    }

    private fun publish(hasMore: Boolean) {
        pagedListData.value = PagedCategories(loaded, hasMore, ::loadNextPage)
    }

    private fun clear() {
        loaded = emptyList()
        newVideosData.value = emptyList()
        pagedListData.value = PagedCategories(loaded, false) {}
    }

    companion object {
        const val PAGE_SIZE = 10
        const val NEW_VIDEOS = 10
    }
}
