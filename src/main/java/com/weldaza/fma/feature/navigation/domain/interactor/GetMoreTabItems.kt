/*
 * Builds the ordered list of items for a "more" navigation tab and emits it once per collection of
 * the returned flow. invoke first reads the selected user profile, the login status and the
 * selected gym info, then appends items in a fixed order: profile header, divider, gift cards,
 * promo groups, membership, location, bookings, schedule, settings and logout. Each step suspends
 * on its use case one after another, and gym settings decide which optional items appear.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.ProfileHeaderState
import giftcards.WapGiftCardsEnabled
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import masterlocation.MasterLocationRequest
import navigationtabs.NavigationTabItem
import navigationtabs.NavigationTabItem.Bookings
import navigationtabs.NavigationTabItem.Divider
import navigationtabs.NavigationTabItem.GiftCards
import navigationtabs.NavigationTabItem.Location
import navigationtabs.NavigationTabItem.Logout
import navigationtabs.NavigationTabItem.Membership
import navigationtabs.NavigationTabItem.Profile
import navigationtabs.NavigationTabItem.PromoGroup
import navigationtabs.NavigationTabItem.Schedule
import navigationtabs.NavigationTabItem.Settings
import profiletab.ProfileTabModel
import domain.FlowUseCase
import userprofile.toDisplayName
import userprofile.toPhotoUrl

class GetMoreTabItems(
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getLocationMode: GetLocationMode,
    private val getPrimarySubscriberClientCheckInId: GetPrimarySubscriberClientCheckInId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getMasterLocationCount: GetMasterLocationCount,
    private val giftCardsEnabled: WapGiftCardsEnabled,
    private val getPromoGroups: GetPromoGroups
) : FlowUseCase<Unit, List<NavigationTabItem>> {

    /**
     * The flow is cold, so every collection reruns all lookups and builds a fresh list. For
     * example, a logged-out user with no promo groups and master location off gets [Divider,
     * Bookings, Schedule, Settings].
     */
    override fun invoke(param: Unit): Flow<List<NavigationTabItem>> = flow {
        val userProfile = getSelectedConnectUserProfile.execute()
        // Only AUTHENTICATED counts as logged in; every other status is treated as logged out.
        val loggedIn = getUserLoginStatus() == LoginStatus.AUTHENTICATED
        val gymInfo = getSelectedGymInfo.asSuspending()
        val settings = gymInfo.settings
        val tabs = mutableListOf<NavigationTabItem>()
        // A logged-in user with a null profile gets no Profile item, but still gets gift cards,
        // membership and logout.
        if (loggedIn && userProfile != null) {
            val profileTabModel = ProfileTabModel.Header(
                ProfileHeaderState(
                    name = userProfile.toDisplayName(),
                    avatarImageUrl = userProfile.toPhotoUrl(),
                    isLinked = userProfile.isLinked()
                ),
                primarySubscriberCheckInId = if (gymInfo.settings.showCheckIn) {
                    // The check-in id is fetched only when the gym shows check-in; otherwise the
                    // header carries null.
                    getPrimarySubscriberClientCheckInId.execute()
                } else {
                    null
                }
            )
            // first() takes the current location mode once instead of observing it. In
            // multi-location mode the check-in-enabled flag is not passed to Profile.
            if (getLocationMode.invoke().first().isMultiLocation) {
                tabs.add(Profile(profileTabModel, gymInfo.settings.name))
            } else {
                tabs.add(
                    Profile(
                        profileTabModel,
                        settings.name,
                        gymInfo.connect.isCheckInEnabled
                    )
                )
            }
        }

        // Logged-out users get a Divider at the top instead of the Profile header.
        if (!loggedIn) {
            tabs.add(Divider)
        }

        if (loggedIn) {
            if (giftCardsEnabled.execute()) {
                tabs.add(GiftCards)
            }
        }

        if (settings.showPromoGroups) {
            val promoGroupsList = getPromoGroups.execute()
            // One PromoGroup item per group, in the order returned; an empty list adds nothing.
            promoGroupsList.forEach {
                tabs.add(PromoGroup(it))
            }
        }

        if (loggedIn && settings.showSubscriptions) {
            tabs.add(Membership)
        }

        if (settings.showMasterLocation) {
            val masterLocationParam = MasterLocationRequest(
                locationId = gymInfo.locationId.toInt(),
                clubId = gymInfo.clubId
            )

            val masterLocationCount = getMasterLocationCount.execute(masterLocationParam)
            // Location is added only for a positive count, so zero adds nothing.
            if (masterLocationCount > 0) {
                tabs.add(Location)
            }
        }

        // Bookings, Schedule and Settings are appended on every path, whatever the login state or
        // settings.
        tabs.add(Bookings)
        tabs.add(Schedule)
        tabs.add(Settings)
        if (loggedIn) {
            tabs.add(Logout)
        }

        emit(tabs)
    }
}
