package domain

/** An on-demand class (a recorded video). */
data class ClassData(
    val id: Long,
    val title: String,
    val duration: Int,
    val thumbnailUrl: String,
    val url: String,
    val category: String,
    val rating: Float,
)
