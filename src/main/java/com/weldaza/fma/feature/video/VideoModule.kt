/*
 * Registers the Videos tab with Koin. The service and repository are single shared instances, and
 * each view model is made per owner. Retrofit, GetSelectedLocation and GetUserLoginStatus come
 * from other modules in the graph.
 */
package com.weldaza.fma.feature.video

import com.weldaza.fma.feature.video.data.VideoRepository
import com.weldaza.fma.feature.video.data.VideoService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The Videos tab: the library's service and repository, and its screens' view models. */
val videoModule = module {
    single { get<Retrofit>().create(VideoService::class.java) }
    single { VideoRepository(service = get()) }
    viewModel { VideoCategoriesViewModel(videoRepository = get(), getSelectedLocation = get(), getUserLoginStatus = get()) }
    viewModel { CategoryVideosViewModel(videoRepository = get(), getSelectedLocation = get()) }
    viewModel { VideoDetailViewModel(videoRepository = get(), getSelectedLocation = get()) }
}
