package com.weldaza.fma.feature.profile.domain.interactor

import userprofile.UserProfile
import userprofile.UserProfileService

/** The signed-in member's profile, or null when signed out. */
class GetSelectedConnectUserProfile(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val userProfileService: UserProfileService,
) {
    suspend fun execute(): UserProfile? = if (getUserLoginStatus.isLoggedIn()) userProfileService.getProfile() else null
}
