package analytics

/** Statuses of the analytics events the app logs for a flow (e.g. selecting a gym). */
object AnalyticsEvents {
    fun selectStart(): String = "start"

    fun selectSuccess(): String = "success"

    fun selectFailure(): String = "failure"

    const val START = "start"
    const val SUCCESS = "success"
    const val FAILURE = "failure"

    object CancelOption {
        fun success(): String = SUCCESS
        fun error(): String = FAILURE
    }
    fun publishStarted(): String = START
    fun publishSucceeded(): String = SUCCESS
    fun publishFailed(): String = FAILURE
}
