/*
 * Loads gym settings and the selected and primary subscriber profiles in parallel when the
 * fragment is created, then passes them to the subclass's showProfile once the fragment is
 * resumed. Interactors are resolved from Koin lazily, on first use by the private getters.
 * Subclasses only supply showProfile.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.SubscriberProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import h1.GymSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import result.ProfileResult

@StabilityInferred(parameters = 0)
abstract class ProfileAbstractFragment : FMAFragment() {

    /**
     * Each Lazy resolves its interactor from Koin on first value access, not at construction.
     */
    private val selectedSubscriberProfile: Lazy<GetSelectedSubscriberClientProfile> =
        inject(GetSelectedSubscriberClientProfile::class.java)
    private val primarySubscriberProfile: Lazy<GetPrimarySubscriberClientProfile> =
        inject(GetPrimarySubscriberClientProfile::class.java)
    private val subscriberCreditCard: Lazy<GetSubscriberCreditCard> =
        inject(GetSubscriberCreditCard::class.java)
    private val selectedSubscriberClientId: Lazy<GetSelectedSubscriberClientId> =
        inject(GetSelectedSubscriberClientId::class.java)
    private val gymSettings: Lazy<GetGymSettings> =
        inject(GetGymSettings::class.java)

    private fun getGymSettings(): GetGymSettings = gymSettings.value

    private fun getPrimarySubscriberProfile(): GetPrimarySubscriberClientProfile = primarySubscriberProfile.value

    private fun getSelectedSubscriberProfile(): GetSelectedSubscriberClientProfile = selectedSubscriberProfile.value

    /**
     * A profile argument is null whenever its interactor returned anything other than
     * ProfileResult.Success.
     */
    protected abstract fun showProfile(
        gymSettings: GymSettings,
        selectedSubscriberClientProfile: SubscriberProfile?,
        primarySubscriberClientProfile: SubscriberProfile?
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lifecycleScope cancels this block, and the pending loads, when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // All three async blocks start before anything is awaited, so the loads can overlap
            // instead of running one after another.
            val loadGymSetting = async {
                getGymSettings().asSuspending()
            }

            // A safe cast turns any non-Success result into null rather than throwing.
            val loadSelectedSubscriberClientProfile = async {
                (getSelectedSubscriberProfile().execute() as? ProfileResult.Success)?.value
            }
            val loadPrimarySubscriberClientProfile = async {
                (getPrimarySubscriberProfile().execute() as? ProfileResult.Success)?.value
            }

            // Waiting inside whenResumed means showProfile only runs while the fragment is
            // resumed; if it is destroyed first, showProfile is never called.
            whenResumed {
                showProfile(
                    loadGymSetting.await(),
                    loadSelectedSubscriberClientProfile.await(),
                    loadPrimarySubscriberClientProfile.await()
                )
            }

        }
    }
}
