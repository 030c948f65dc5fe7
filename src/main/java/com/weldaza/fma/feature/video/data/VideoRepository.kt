/*
 * Turns the video service's responses into the app's Video and category types, and its errors into
 * the app's own. Every call goes through call. call maps an HTTP 402 to VideoPaywallError for the
 * location asked about, wraps an IOException in NoNetworkException, and rethrows any other
 * HttpException unchanged.
 */
package com.weldaza.fma.feature.video.data

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import retrofit2.HttpException
import video.Video
import video.VideoCategory
import java.io.IOException
import java.util.Date

/** A category of the library with the first of its videos, as the categories list shows it. */
data class CategoryWithVideos(val category: VideoCategory.Named, val videos: List<Video>)

/** One page of the categories list. */
data class CategoriesPage(val categories: List<CategoryWithVideos>, val hasMore: Boolean)

/**
 * The video library of a location from [service]; a location whose memberships don't include it answers
 * with [VideoPaywallError], an unreachable server with [NoNetworkException].
 */
class VideoRepository(private val service: VideoService) {

    /**
     * This check also goes through call, so a 402 here becomes a VideoPaywallError rather than
     * false.
     */
    suspend fun hasAccess(locationId: Long): Boolean = call(locationId) { service.getAccess(locationId).hasAccess }

    suspend fun getCategories(locationId: Long, page: Int, pageSize: Int): CategoriesPage = call(locationId) {
        val response = service.getCategories(locationId, page, pageSize)
        CategoriesPage(
            response.categories.map { CategoryWithVideos(it.toCategory(), it.videos.orEmpty().map { v -> v.toVideo() }) },
            response.hasMore,
        )
    }

    suspend fun getNewVideos(locationId: Long, limit: Int): List<Video> =
        call(locationId) { service.getNewVideos(locationId, limit).map { it.toVideo() } }

    suspend fun getCategoryVideos(locationId: Long, categoryId: String): List<Video> =
        call(locationId) { service.getCategoryVideos(locationId, categoryId).map { it.toVideo() } }

    suspend fun getVideo(locationId: Long, videoId: Long): Video = call(locationId) { service.getVideo(locationId, videoId).toVideo() }

    private suspend fun <T> call(locationId: Long, block: suspend () -> T): T =
        try {
            block()
        } catch (e: HttpException) {
            // For example, a 402 for location 7 throws VideoPaywallError(7), while a 404 rethrows
            // the HttpException.
            throw if (e.code() == HTTP_PAYMENT_REQUIRED) VideoPaywallError(locationId) else e
        } catch (e: IOException) {
            throw NoNetworkException(e)
        }

    private companion object {
        const val HTTP_PAYMENT_REQUIRED = 402
    }
}

/**
 * A missing image URL becomes an empty string.
 */
private fun VideoCategoryResponse.toCategory() = VideoCategory.Named(id, name, imageUrl.orEmpty())

/**
 * Null text fields become empty strings, and Date reads createdAt as epoch milliseconds. Fields
 * the response lacks (preview URL, likes, dislikes, progress) get empty or zero values.
 */
private fun VideoResponse.toVideo() = Video(
    id = id,
    channelId = channelId,
    title = title,
    description = description.orEmpty(),
    createdAt = Date(createdAt),
    updatedAt = Date(createdAt),
    viewCount = viewCount,
    duration = duration,
    instructor = instructor.orEmpty(),
    thumbnailUrl = thumbnailUrl.orEmpty(),
    previewUrl = "",
    likes = 0,
    dislikes = 0,
    progress = 0f,
    url = url.orEmpty(),
    category = category.toCategory(),
    rating = rating,
)
