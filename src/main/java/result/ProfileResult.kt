/*
 * Outcome of loading a subscriber profile: the profile or the error.
 */
package result

import com.weldaza.fma.feature.profile.domain.SubscriberProfile

sealed class ProfileResult {
    data class Success(val value: SubscriberProfile) : ProfileResult()
    data class Error(val error: Throwable) : ProfileResult()
}
