package com.weldaza.fma.core.data

import cachemapper.tabRequestParams
import cachemapper.toItem
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.CacheService
import com.weldaza.fma.core.data.cache.toDaoFlow
import com.weldaza.fma.core.data.remote.model.SubscriberTab
import com.weldaza.fma.core.data.remote.service.RemoteService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import breadcrumbs.logBugBreadcrumb
import model.SubscriberTabItem
import params.SubscriberTabParams
import remotemapper.toItem
import repository.SubscriberTabRepository
import repository.SubscriberTabSource

/**
 * Repository implementation for fetching and managing Subscriber Tab data.
 *
 * This class acts as a bridge between the application's domain layer and the data layer (local cache and remote API).
 * It implements the logic to handle different data fetching strategies, such as cache-only, network-only,
 * or a hybrid approach where remote data is fetched once and then served from the local cache.
 *
 * @property remoteService The service responsible for all network API calls.
 * @property cacheService The service for local cache operations.
 */
class SubscriberTabRepositoryImpl(
    private val remoteService: RemoteService,
    private val cacheService: CacheService
) : SubscriberTabRepository {

    /**
     * Fetches subscriber tabs based on the provided cache strategy.
     *
     * This method orchestrates the data fetching based on the `source` parameter:
     * - `CacheSource`: Returns data directly from the local cache.
     * - `NetworkSource`: Fetches from the network, updates the cache unless told to skip it, and returns a single result.
     * - `CacheThenNetworkSource`: Clears the cache, then fetches from the network, updates the cache,
     *   and finally returns a stream of data from the newly populated cache.
     * - `null` (Default): A smart strategy. It first attempts to read from the cache. If the cache is empty,
     *   it then triggers a network request to populate it.
     *
     * @param param The parameters for the request, including the client ID.
     * @param source The specific strategy to use for fetching the data. Defaults to cache-first if null.
     * @return A `Flow` that emits a `List<SubscriberTabItem>` containing the requested data.
     */
    override fun getSubscriberTabs(
        param: SubscriberTabParams,
        source: SubscriberTabSource?
    ): Flow<List<SubscriberTabItem>> {
        return when (source) {
            is SubscriberTabSource.CacheSource -> {
                getSubscriberTabsFromCache(param)
            }

            is SubscriberTabSource.NetworkSource -> flow {
                val skipCache = source.skipCache
                emit(getSubscriberTabsFromNetwork(param, !skipCache))
            }

            is SubscriberTabSource.CacheThenNetworkSource -> flow {
                cacheService.clearTabs(param.clientId)
                getSubscriberTabsFromNetwork(param)
                getSubscriberTabsFromCache(param).collect { emit(it) }
            }

            null -> {
                getSubscriberTabsFromCache(param)
                    .distinctUntilChanged()
                    .onEach { cacheResult ->
                        if (cacheResult.isEmpty()) {
                            getSubscriberTabsFromNetwork(param)
                        }
                    }
            }
        }
    }

    /**
     * Fetches the subscriber tabs from the local cache.
     *
     * This method uses a reactive Flow to observe changes in the cache. It transforms the stream of
     * cached entities into a stream of `SubscriberTabItem` objects that the UI layer can consume.
     *
     * @param param The parameters for the request, which are mapped to `tabRequestParams` to identify the correct data in the cache.
     * @return A `Flow` that emits a list of `SubscriberTabItem` objects, or an empty list if the cache is empty.
     */
    private fun getSubscriberTabsFromCache(param: SubscriberTabParams): Flow<List<SubscriberTabItem>> {
        val tabRequestParams = param.tabRequestParams
        logBugBreadcrumb("1182567", "Repository: getTabsFromCache")

        return cacheService
            .observeTabs(tabRequestParams.studioId, tabRequestParams.clientId)
            .toDaoFlow()
            .map { cacheTabs ->
                when (cacheTabs) {
                    is CacheResult.CacheResultAvailable -> {
                        logBugBreadcrumb(
                            "1182567",
                            "Repository: CacheResult Available with size = ${cacheTabs.tabs.size}"
                        )
                        cacheTabs.tabs.map { it.toItem() }
                    }

                    else -> {
                        logBugBreadcrumb("1182567", "Repository: CacheResult Empty")
                        emptyList()
                    }
                }
            }
    }

    /**
     * Fetches the subscriber tabs from the remote API.
     *
     * This method triggers a network call, and on a successful response, it performs two actions:
     * 1. If `shouldCache` is true, it saves the fetched tabs to the local cache.
     * 2. It sorts the tabs by their `sortOrder` and then maps them to `SubscriberTabItem` for the UI layer.
     *
     * @param param The parameters for the request, including the client ID and whether to force a refresh.
     * @param shouldCache A flag indicating whether the fetched data should be saved to the local cache.
     * @return A `List<SubscriberTabItem>` containing the data fetched from the network.
     */
    private suspend fun getSubscriberTabsFromNetwork(
        param: SubscriberTabParams,
        shouldCache: Boolean = true
    ): List<SubscriberTabItem> {

        logBugBreadcrumb("1182567", "Repository: getTabsFromNetwork")

        val tabs = remoteService
            .fetchSubscriberTabs(param.clientId, param.forceRefresh)
            .tabs

        if (shouldCache) {
            cacheService.saveTabs(param.clientId, tabs)
        }

        return tabs
            .sortedWith(SortOrderComparator())
            .map { it.toItem() }
            .also {
                logBugBreadcrumb("1182567", "Repository: result with size ${it.size}")
            }
    }

    /**
     * A private comparator to sort `SubscriberTab` objects based on their `sortOrder` property.
     * This ensures that tabs are displayed in the correct sequence in the UI.
     */
    private class SortOrderComparator : Comparator<SubscriberTab> {
        override fun compare(
            o1: SubscriberTab,
            o2: SubscriberTab
        ): Int {
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }
}
