/*
 * Builds a flow of inactive pass items for whichever identity user id is currently selected,
 * re-querying the passes repository each time that selection changes.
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

class GetInactivePasses(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val userPassesRepository: UserPassesRepository,
    private val getUserSiteIds: GetUserSiteIds
) : FlowUseCase<FetchPassesParams?, List<Pass>> {
    /**
     * flatMapLatest drops the previous repository flow whenever a new user id arrives, so passes
     * for an earlier identity stop being emitted.
     */
    override operator fun invoke(param: FetchPassesParams?): Flow<List<Pass.Item>> {
        return getSelectedIdentityUserId.asFlow().flatMapLatest { selectedIdentityUserId ->
            if (selectedIdentityUserId == null) {
                // A null selected user id emits one empty list and makes no repository request.
                return@flatMapLatest flowOf(emptyList())
            }
            // The site ids are fetched again for every new user id, and results are sorted by
            // expiration date.
            val passesRequest = UserPassesRequest(
                selectedIdentityUserId,
                getUserSiteIds(),
                0,
                false,
                20,
                listOf(PassesSortOrderEntity.EXPIRATION_DATE to false)
            )
            // The cache-then-network source is used only when param is non-null and useCache() is
            // true; otherwise the source is null.
            return@flatMapLatest userPassesRepository.getUserPasses(
                passesRequest,
                if (param?.useCache() == true) SubscriberTabSource.CacheThenNetworkSource else null
            ).map { passes -> passes.map { Pass.Item(false, it) } }
        }

    }

    companion object
}
