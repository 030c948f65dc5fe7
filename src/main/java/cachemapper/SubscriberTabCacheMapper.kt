package cachemapper

import com.weldaza.fma.core.data.cache.SubscriberTabEntity
import model.SubscriberTabItem
import model.SubscriberTabType
import params.SubscriberTabParams

/** Which cached tabs a request reads: the studio's, kept for the client. */
data class TabRequestParams(val studioId: Long, val clientId: Long)

val SubscriberTabParams.tabRequestParams: TabRequestParams
    get() = TabRequestParams(studioId, clientId)

fun SubscriberTabEntity.toItem() = SubscriberTabItem(id, name, SubscriberTabType.from(type))
