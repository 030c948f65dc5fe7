package profiletab

import com.weldaza.fma.feature.profile.presentation.ProfileHeaderState

/** The More tab's profile row. */
sealed class ProfileTabModel {
    data class Header(val state: ProfileHeaderState, val primarySubscriberCheckInId: String?) : ProfileTabModel()
}
