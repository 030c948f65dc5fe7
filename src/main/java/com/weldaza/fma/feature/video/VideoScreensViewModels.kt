/*
 * Each view model loads the data for one screen: a category's video list, or a single video. Each
 * load reads the selected location when it runs and calls the repository in viewModelScope. It
 * posts the outcome as a Result through LiveData, so the screen gets either the value or the
 * failure.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.video.data.VideoRepository
import kotlinx.coroutines.launch
import video.Video

/** A category's videos at the selected location. */
class CategoryVideosViewModel(
    private val videoRepository: VideoRepository,
    private val getSelectedLocation: GetSelectedLocation,
) : ViewModel() {
    private val videosData = MutableLiveData<Result<List<Video>>>()
    val videos: LiveData<Result<List<Video>>> = videosData

    fun load(categoryId: String) {
        viewModelScope.launch {
            // The location is read at load time, so a later change of location shows only on the
            // next load.
            videosData.value = SuspendComposeResult { videoRepository.getCategoryVideos(getSelectedLocation().id, categoryId) }
        }
    }
}

/** One video of the selected location's library. */
class VideoDetailViewModel(
    private val videoRepository: VideoRepository,
    private val getSelectedLocation: GetSelectedLocation,
) : ViewModel() {
    private val videoData = MutableLiveData<Result<Video>>()
    val video: LiveData<Result<Video>> = videoData

    fun load(videoId: Long) {
        viewModelScope.launch {
            videoData.value = SuspendComposeResult { videoRepository.getVideo(getSelectedLocation().id, videoId) }
        }
    }
}
