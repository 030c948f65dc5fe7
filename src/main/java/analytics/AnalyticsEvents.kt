package analytics

/** The status values of a feature breadcrumb's steps. */
object AnalyticsEvents {
    const val START = "start"
    const val SUCCESS = "success"
    const val FAILURE = "failure"
}
