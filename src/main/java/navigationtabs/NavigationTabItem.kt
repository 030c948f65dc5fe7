package navigationtabs

import com.weldaza.fma.core.domain.WapPromoGroupEntity
import profiletab.ProfileTabModel

/** A row of the More tab. */
sealed class NavigationTabItem {
    /** The member's header at the gym [name]; [checkIn] when the gym checks members in with the app. */
    data class Profile(val model: ProfileTabModel, val name: String, val checkIn: Boolean = false) : NavigationTabItem()
    object Divider : NavigationTabItem()
    object GiftCards : NavigationTabItem()
    data class PromoGroup(val group: WapPromoGroupEntity) : NavigationTabItem()
    object Membership : NavigationTabItem()
    object Location : NavigationTabItem()
    object Bookings : NavigationTabItem()
    object Schedule : NavigationTabItem()
    object Settings : NavigationTabItem()
    object Logout : NavigationTabItem()
}
