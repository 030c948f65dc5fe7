package analytics

import com.mindbodyonline.lumber.breadcrumb.NewRelicLog

/** An event for the analytics sink: a name and its attributes. */
interface AnalyticsEvent {
    val name: String
    val attributes: Map<String, Any>
}

/** Where analytics events go. */
fun interface AnalyticsSink {
    fun send(event: AnalyticsEvent)
}

object Analytics {
    /** The app's sink: each event is recorded as a New Relic breadcrumb. */
    val sink: AnalyticsSink = AnalyticsSink { event -> NewRelicLog.recordBreadcrumb(event.name, event.attributes) }
}
