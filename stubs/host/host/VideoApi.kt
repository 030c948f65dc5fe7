// Part of the API server stand-in: the club's on-demand video library (categories, their videos, the
// newest videos, a video's detail) and which locations include it; a location without it answers with
// the paywall. Seeded from seed.json's "videoLibrary"; thumbnails are drawn here as PNGs.
package host

import com.google.gson.Gson
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.Instant
import java.util.WeakHashMap
import javax.imageio.ImageIO

/** The video library: categories in their order, the videos in them, and the locations that don't include it. */
class VideoLibrary(
    val categories: MutableList<Category>,
    val videos: MutableList<Video>,
    val locationsWithoutVideos: MutableSet<Long>,
) {
    class Category(val id: String, val name: String)

    class Video(
        val id: Long, val channelId: Long, val categoryId: String, val title: String, val description: String,
        val instructor: String, val durationMinutes: Int, val createdAt: Instant, val viewCount: Int, val rating: Float,
    )

    private class Seed(val videoLibrary: SeedLibrary?)

    private class SeedLibrary(val categories: List<Category>, val videos: List<SeedVideo>, val locationsWithoutVideos: List<Long>)

    private class SeedVideo(
        val id: Long, val channelId: Long, val categoryId: String, val title: String, val description: String,
        val instructor: String, val durationMinutes: Int, val daysAgo: Long, val viewCount: Int, val rating: Float,
    )

    companion object {
        fun seeded(now: Instant = Instant.now()): VideoLibrary {
            val text = VideoLibrary::class.java.getResourceAsStream("seed.json")!!.reader().readText()
            val seed = Gson().fromJson(text, Seed::class.java).videoLibrary
            val videos = seed?.videos.orEmpty().map {
                Video(it.id, it.channelId, it.categoryId, it.title, it.description, it.instructor, it.durationMinutes,
                    now.minus(Duration.ofDays(it.daysAgo)), it.viewCount, it.rating)
            }
            return VideoLibrary(seed?.categories.orEmpty().toMutableList(), videos.toMutableList(),
                seed?.locationsWithoutVideos.orEmpty().toMutableSet())
        }
    }
}

private val videoLibraries = WeakHashMap<Club, VideoLibrary>()

/** The video library of this club. */
val Club.videoLibrary: VideoLibrary get() = synchronized(videoLibraries) { videoLibraries.getOrPut(this) { VideoLibrary.seeded() } }

/** How many of a category's videos the categories list shows with it. */
private const val VIDEOS_PER_CATEGORY_ROW = 6

fun ApiServer.videoRoutes() {
    fun library(call: ApiServer.Call, locationId: String, paywalled: Boolean = true): VideoLibrary {
        club.memberFor(call.token)
        val library = club.videoLibrary
        if (club.allLocations().none { it.id == locationId.toLong() }) throw ApiError(404, "no location $locationId")
        if (paywalled && locationId.toLong() in library.locationsWithoutVideos) {
            throw ApiError(402, "the video library is not included at location $locationId")
        }
        return library
    }

    fun videoJson(v: VideoLibrary.Video, library: VideoLibrary) = mapOf(
        "id" to v.id, "channelId" to v.channelId, "title" to v.title, "description" to v.description,
        "createdAt" to v.createdAt.toEpochMilli(), "viewCount" to v.viewCount, "duration" to v.durationMinutes,
        "instructor" to v.instructor, "thumbnailUrl" to "${baseUrl}images/videos/${v.id}",
        "url" to "${baseUrl}videos/${v.id}/stream", "rating" to v.rating,
        "category" to library.categories.first { it.id == v.categoryId }.let { mapOf("id" to it.id, "name" to it.name) },
    )

    route("GET", "/videos/locations/(\\d+)/access") { call ->
        val library = library(call, call.groups[0], paywalled = false)
        mapOf("hasAccess" to (call.groups[0].toLong() !in library.locationsWithoutVideos))
    }
    // Categories with videos, a page at a time, each with its newest videos.
    route("GET", "/videos/locations/(\\d+)/categories") { call ->
        val library = library(call, call.groups[0])
        val page = call.query["page"]?.toInt() ?: 0
        val pageSize = call.query["pageSize"]?.toInt() ?: 10
        val withVideos = library.categories.filter { c -> library.videos.any { it.categoryId == c.id } }
        val items = withVideos.drop(page * pageSize).take(pageSize).map { c ->
            mapOf(
                "id" to c.id, "name" to c.name, "imageUrl" to "${baseUrl}images/videos/categories/${c.id}",
                "videos" to library.videos.filter { it.categoryId == c.id }.sortedByDescending { it.createdAt }
                    .take(VIDEOS_PER_CATEGORY_ROW).map { videoJson(it, library) },
            )
        }
        mapOf("categories" to items, "page" to page, "hasMore" to ((page + 1) * pageSize < withVideos.size))
    }
    route("GET", "/videos/locations/(\\d+)/new") { call ->
        val library = library(call, call.groups[0])
        val limit = call.query["limit"]?.toInt() ?: 10
        library.videos.sortedByDescending { it.createdAt }.take(limit).map { videoJson(it, library) }
    }
    route("GET", "/videos/locations/(\\d+)/categories/([\\w-]+)/videos") { call ->
        val library = library(call, call.groups[0])
        val category = library.categories.firstOrNull { it.id == call.groups[1] } ?: throw ApiError(404, "no category ${call.groups[1]}")
        library.videos.filter { it.categoryId == category.id }.sortedByDescending { it.createdAt }.map { videoJson(it, library) }
    }
    route("GET", "/videos/locations/(\\d+)/videos/(\\d+)") { call ->
        val library = library(call, call.groups[0])
        val video = library.videos.firstOrNull { it.id == call.groups[1].toLong() } ?: throw ApiError(404, "no video ${call.groups[1]}")
        videoJson(video, library)
    }
    route("GET", "/images/videos/(\\d+)") { call ->
        val id = call.groups[0].toLong()
        if (club.videoLibrary.videos.none { it.id == id }) throw ApiError(404, "no video $id")
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(Color.HSBtoRGB(id % 10 / 10f, 0.6f, 0.7f))
            fillRect(0, 0, image.width, image.height)
            dispose()
        }
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
