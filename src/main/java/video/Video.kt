package video

import java.util.Date

/** An on-demand video. */
data class Video(
    val id: Long,
    val channelId: Long,
    val title: String,
    val description: String,
    val createdAt: Date,
    val updatedAt: Date,
    val viewCount: Int,
    val duration: Int,
    val instructor: String,
    val thumbnailUrl: String,
    val previewUrl: String,
    val likes: Int,
    val dislikes: Int,
    val progress: Float,
    val url: String,
    val category: VideoCategory,
    val rating: Float,
)
