/*
 * Shows the selected member's profile with links to the member's screens and keeps it current. A
 * small view model holds the profile in LiveData. The fragment reloads it on each start, when the
 * edit screen returns and whenever the user view model reports a change of selected user. Every
 * non-null value rebinds the view. The base class can also offer a profile through showProfile,
 * which is used only while none is held.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.domain.SubscriberProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.views.fragments.ProfileAbstractFragment
import h1.GymSettings
import kotlinx.coroutines.launch
import result.ProfileResult

/** The selected member's profile and links to the member's screens. */
class ProfileFragment : ProfileAbstractFragment() {
    /**
     * The closure objects are invoked on first access with this fragment, and the result is cast
     * to the screen's view model.
     */
    private val viewModel by lazy {
        ProfileFragmentSpecialInlinedViewModelDefaultClosure2(
            this, null, ProfileFragmentSpecialInlinedViewModelDefaultClosure(this), null,
        )() as SubscriberClientProfileViewModel
    }
    /**
     * Built the same way through the shared variants of the closures, then cast to UserViewModel.
     */
    private val userViewModel by lazy {
        ProfileFragmentSpecialInlinedSharedViewModelDefaultClosure2(
            this, null, ProfileFragmentSpecialInlinedSharedViewModelDefaultClosure(this), null,
        )() as UserViewModel
    }
    /**
     * Registered as a field because result launchers must be registered before the fragment is
     * started. Whatever the edit screen returns, the profile is reloaded.
     */
    private val editProfile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.load() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null values are ignored, so the view keeps the last profile it bound.
        viewModel.profile.observe(viewLifecycleOwner) { it?.let { bind(view, it) } }
        // Any emission triggers a reload, whatever its value.
        userViewModel.selectedUserChanged.observe(viewLifecycleOwner) { viewModel.load() }
        // Each link view maps to a navigation destination id, and a click navigates there.
        mapOf(
            R.id.profile_schedule to R.id.profileSchedule, R.id.profile_wallet to R.id.profileWallet,
            R.id.profile_passes to R.id.profilePasses, R.id.profile_metrics to R.id.profileMetrics,
            R.id.profile_waiver to R.id.liabilityWaiver,
        ).forEach { (link, destination) ->
            view.findViewById<View>(link).setOnClickListener { findNavController().navigate(destination) }
        }
        view.findViewById<View>(R.id.profile_edit).setOnClickListener {
            // Passes the identity user id of the profile now shown. The extra is null if no
            // profile has loaded yet.
            editProfile.launch(Intent(requireContext(), EditProfileActivity::class.java)
                .putExtra(EditProfileActivity.EXTRA_USER_ID, viewModel.profile.value?.identityUserId))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen refreshes the profile.
        viewModel.load()
    }

    override fun showProfile(
        gymSettings: GymSettings,
        selectedSubscriberClientProfile: SubscriberProfile?,
        primarySubscriberClientProfile: SubscriberProfile?,
    ) {
        // The view may already be gone when the base class calls this, hence the null-safe calls.
        // The metrics link shows only when the gym settings enable metrics.
        view?.findViewById<View>(R.id.profile_metrics)?.isVisible = gymSettings.metricsEnabled
        // Fills the profile only when none is held, so a profile already loaded by load() is not
        // replaced.
        if (viewModel.profile.value == null) viewModel.profile.value = selectedSubscriberClientProfile
    }

    private fun bind(view: View, profile: SubscriberProfile) {
        // Sets the text and hides the view when the value is null or blank.
        fun text(id: Int, value: String?) = view.findViewById<TextView>(id).run {
            text = value
            isVisible = !value.isNullOrBlank()
        }
        // Non-null, non-blank name parts joined by single spaces. For example, "Ann", null, "Lee"
        // gives "Ann Lee".
        text(R.id.profile_name, listOfNotNull(profile.firstName, profile.middleName, profile.lastName).filter { it.isNotBlank() }.joinToString(" "))
        text(R.id.profile_email, profile.email)
        // The cell phone is used unless null or blank, then the home phone, then the work phone.
        text(R.id.profile_phone, profile.cellPhone?.takeIf { it.isNotBlank() } ?: profile.homePhone ?: profile.workPhone)
        // Builds up to three lines: street, then "city, state zip", then country, dropping blank
        // lines. For example, city "Leeds", state null, zip "LS1" gives the middle line "Leeds,
        // LS1".
        text(R.id.profile_address, listOfNotNull(
            profile.address, listOfNotNull(profile.city, listOfNotNull(profile.state, profile.zip).joinToString(" ")).joinToString(", "), profile.country,
        ).filter { it.isNotBlank() }.joinToString("\n"))
        // The waiver link shows only while the waiver is not agreed.
        view.findViewById<View>(R.id.profile_waiver).isVisible = !profile.liabilityWaiverAgreed
        // The photo loads with the default picture as placeholder and is cropped to a circle.
        Glide.with(this).load(profile.photoUrl).placeholder(R.drawable.profile_picture_default).circleCrop()
            .into(view.findViewById<ImageView>(R.id.profile_photo))
    }
}

/** The profile screen's member: the selected member's profile, loaded again on [load]. */
class SubscriberClientProfileViewModel(private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile) : ViewModel() {
    /**
     * Null until a load succeeds or showProfile fills it.
     */
    val profile = MutableLiveData<SubscriberProfile?>()

    fun load() {
        // Each call launches its own coroutine. A result that is not Success leaves the last
        // profile in place.
        viewModelScope.launch {
            (getSelectedSubscriberClientProfile.execute() as? ProfileResult.Success)?.let { profile.value = it.value }
        }
    }
}
