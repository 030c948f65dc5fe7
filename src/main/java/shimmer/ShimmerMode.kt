package shimmer

/** How placeholders shimmer while a screen loads. */
enum class ShimmerMode(val durationMillis: Long, val minAlpha: Float) {
    STANDARD(800L, 0.3f),
}
