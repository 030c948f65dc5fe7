/*
 * Declares the Retrofit calls to the club's video API and the response shapes they return, with
 * every call keyed by a location id in the path. Each call is a suspend function, so Retrofit
 * throws HttpException for a non-2xx status. VideoRepository turns those into its own errors.
 */
package com.weldaza.fma.feature.video.data

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The club's video library at a location. */
interface VideoService {
    @GET("videos/locations/{locationId}/access")
    suspend fun getAccess(@Path("locationId") locationId: Long): VideoAccessResponse

    /**
     * Pages by number and size. VideoCategoriesViewModel asks for page 0 first, then 1, 2 and so
     * on, ten categories per page.
     */
    @GET("videos/locations/{locationId}/categories")
    suspend fun getCategories(
        @Path("locationId") locationId: Long,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): VideoCategoriesPageResponse

    @GET("videos/locations/{locationId}/new")
    suspend fun getNewVideos(@Path("locationId") locationId: Long, @Query("limit") limit: Int): List<VideoResponse>

    @GET("videos/locations/{locationId}/categories/{categoryId}/videos")
    suspend fun getCategoryVideos(@Path("locationId") locationId: Long, @Path("categoryId") categoryId: String): List<VideoResponse>

    @GET("videos/locations/{locationId}/videos/{videoId}")
    suspend fun getVideo(@Path("locationId") locationId: Long, @Path("videoId") videoId: Long): VideoResponse
}

class VideoAccessResponse(val hasAccess: Boolean)

class VideoCategoriesPageResponse(val categories: List<VideoCategoryResponse>, val page: Int, val hasMore: Boolean)

/**
 * The nullable fields are ones the repository's mapping fills with empty defaults.
 */
class VideoCategoryResponse(val id: String, val name: String, val imageUrl: String?, val videos: List<VideoResponse>?)

class VideoResponse(
    val id: Long,
    val channelId: Long,
    val title: String,
    val description: String?,
    val createdAt: Long,
    val viewCount: Int,
    val duration: Int,
    val instructor: String?,
    val thumbnailUrl: String?,
    val url: String?,
    val category: VideoCategoryResponse,
    val rating: Float,
)
