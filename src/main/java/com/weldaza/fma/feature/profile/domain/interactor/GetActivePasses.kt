/*
 * Streams the selected member's passes for the passes screen. It follows the selected identity
 * user id and asks the passes repository for that user at the selected gym's site. Each result is
 * wrapped as an active Pass.Item. Through flatMapLatest, a change of selected user cancels the
 * request for the previous one.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.profile.presentation.Pass
import domain.FlowUseCase
import k1.UserPassesRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import l1.SubscriberTabSource
import l1.UserPassesRepository
import passes.FetchPassesParams

class GetActivePasses(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val userPassesRepository: UserPassesRepository,
    private val getUserSiteIds: GetUserSiteIds,
) : FlowUseCase<FetchPassesParams?, List<Pass>> {
    /**
     * With no selected user, the flow emits a single empty list.
     */
    override operator fun invoke(params: FetchPassesParams?): Flow<List<Pass>> =
        getSelectedIdentityUserId.asFlow().flatMapLatest { id ->
            if (id == null) return@flatMapLatest flowOf(emptyList())
            // A new request is built per user id, with the current gym's site ids, the fixed
            // values 0, true and 20, and one sort key on expiration date.
            val request = UserPassesRequest(id, getUserSiteIds(), 0, true, 20, listOf(PassesSortOrderEntity.EXPIRATION_DATE to true))
            // CacheThenNetworkSource is used only when params ask for the cache. Null params, or
            // useCache false, pass null and leave the source to the repository.
            userPassesRepository.getUserPasses(request, if (params?.useCache() == true) SubscriberTabSource.CacheThenNetworkSource else null)
                .map { passes -> passes.map { Pass.Item(true, it) } }
        }
}

/**
 * Only the selected gym's site, returned as a one-element list.
 */
class GetUserSiteIds(private val getSelectedGymInfo: com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo) {
    suspend operator fun invoke(): List<Int> = listOf(getSelectedGymInfo.asSuspending().location.siteId)
}
