package video

/** The category a video is filed under. */
sealed class VideoCategory {
    data class Named(val id: String, val name: String, val imageUrl: String) : VideoCategory()
}
