package analytics

/** The paths of the app's flows, as analytics names them. */
object AnalyticsPaths {
    fun profileEditor(): String = "profile/editor"
}
