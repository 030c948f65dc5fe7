package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.remote.model.SubscriberTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The app's local cache of the subscriber's tabs, kept for the app's run, per client; observers see each change. */
class CacheService {
    private val tabs = MutableStateFlow<Map<Long, List<SubscriberTabEntity>>>(emptyMap())

    fun observeTabs(studioId: Long, clientId: Long): Flow<List<SubscriberTabEntity>> =
        tabs.map { cached -> cached[clientId].orEmpty().filter { it.studioId == studioId } }

    fun saveTabs(clientId: Long, tabs: List<SubscriberTab>) {
        val entities = tabs.map { SubscriberTabEntity(clientId, it.studioId, it.id, it.name, it.type, it.sortOrder) }
        this.tabs.update { it + (clientId to entities) }
    }

    fun clearTabs(clientId: Long) {
        tabs.update { it - clientId }
    }
}

/** A cached tab. */
data class SubscriberTabEntity(
    val clientId: Long,
    val studioId: Long,
    val id: Long,
    val name: String,
    val type: String,
    val sortOrder: Int,
)

/** What a cache read found. */
sealed class CacheResult {
    class CacheResultAvailable(val tabs: List<SubscriberTabEntity>) : CacheResult()
    object CacheResultEmpty : CacheResult()
}

/** The cache's rows as read results: empty or available, sorted as the API orders them. */
fun Flow<List<SubscriberTabEntity>>.toDaoFlow(): Flow<CacheResult> = map { tabs ->
    if (tabs.isEmpty()) CacheResult.CacheResultEmpty else CacheResult.CacheResultAvailable(tabs.sortedBy { it.sortOrder })
}
