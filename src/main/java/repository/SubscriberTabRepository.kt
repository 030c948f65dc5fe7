package repository

import kotlinx.coroutines.flow.Flow
import model.SubscriberTabItem
import params.SubscriberTabParams

/** The Book screen's tabs. */
interface SubscriberTabRepository {
    fun getSubscriberTabs(param: SubscriberTabParams, source: SubscriberTabSource?): Flow<List<SubscriberTabItem>>
}

/** Where the tabs are read from; none means the cache, filled from the network when it is empty. */
sealed class SubscriberTabSource {
    object CacheSource : SubscriberTabSource()
    class NetworkSource(val skipCache: Boolean) : SubscriberTabSource()
    object CacheThenNetworkSource : SubscriberTabSource()
}
