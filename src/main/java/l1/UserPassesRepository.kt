/*
 * Streams the member's passes from the wallet service, keeping the last answer for each request in
 * memory. A cache-then-network fetch first emits that stored answer, then the fresh one.
 */
package l1

import com.weldaza.fma.feature.profile.data.UserPass
import com.weldaza.fma.feature.profile.data.WalletService
import k1.UserPassesRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UserPassesRepository(private val service: WalletService) {
    private val cache = mutableMapOf<UserPassesRequest, List<UserPass>>()

    fun getUserPasses(request: UserPassesRequest, source: SubscriberTabSource?): Flow<List<UserPass>> = flow {
        // Any other source, or none, skips the cache. The first fetch of a request has no entry,
        // so only the network answer comes.
        if (source == SubscriberTabSource.CacheThenNetworkSource) cache[request]?.let { emit(it) }
        // A sort order's field name, "-" before it when descending
        val sort = request.sortOrder.joinToString(",") { (order, ascending) -> if (ascending) order.name else "-${order.name}" }
        // Stored before it is emitted, so the next cache-then-network call finds it.
        emit(service.passes(request.identityUserId.value, request.active, request.siteIds.joinToString(","), request.offset,
            request.limit, sort).also { cache[request] = it })
    }
}
