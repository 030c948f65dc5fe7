package domain

import account.UserAccount
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.time.LocalDate

/** A member's profile, e.g. the rater of a review. */
data class ConnectUserProfile(
    val account: UserAccount,
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val imageUrl: String,
    val addressLine: String,
    val city: String,
    val postalCode: String,
    val isLinked: Boolean,
    val country: String,
    val gender: String,
    val identityUserId: IdentityUserId,
    val siteIds: List<Int>,
    val birthDate: LocalDate,
)
