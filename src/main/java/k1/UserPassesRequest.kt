/*
 * Parameters for a user's passes across sites, paged by offset and limit, sorted by keys each
 * paired with a flag.
 */
package k1

import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class UserPassesRequest(
    val identityUserId: IdentityUserId,
    val siteIds: List<Int>,
    val offset: Int,
    val active: Boolean,
    val limit: Int,
    val sortOrder: List<Pair<PassesSortOrderEntity, Boolean>>,
)
