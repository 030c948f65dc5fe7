/*
 * Converts a server tab to a Book tab; non-enrollment types become CLASSES.
 */
package remotemapper

import com.weldaza.fma.core.data.remote.model.SubscriberTab
import model.SubscriberTabItem
import model.SubscriberTabType

fun SubscriberTab.toItem() = SubscriberTabItem(id, name, SubscriberTabType.from(type))
