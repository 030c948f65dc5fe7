/*
 * Backs a profile editing screen by streaming the editor's view state from an interactor into a
 * state flow, which is exposed as LiveData. Each field edit is turned into a function from editor
 * state to editor state and sent as a message to a pending-changes submitter. Call initialize once
 * with view parameters to start the stream, and startProfileView to restart it with the same
 * parameters. Publishing sends a deferred with the Publish message, awaits it as a Result, logs
 * analytics breadcrumbs and hands the Result to the caller's callback. The submitter is closed
 * when the ViewModel is cleared.
 */
package com.weldaza.fma.feature.profile

import analytics.AnalyticsEvents
import analytics.AnalyticsPaths
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import breadcrumbs.BreadcrumbNames
import breadcrumbs.FeatureNames
import breadcrumbs.Locations
import breadcrumbs.logFeatureEvent
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.PublishedProfileChanges
import com.weldaza.fma.feature.profile.domain.interactor.GetEditConnectUserProfileUri
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.presentation.EditSubscriberClientProfileViewState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import h1.Country
import h1.GenderOption as Gender
import h1.Province
import h1.ReferralType
import java.time.LocalDate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger
import profilechange.PendingProfileChangeIntention
import profileview.ProfileViewParams

class EditSubscriberClientProfileViewModel(
    getEditConnectUserProfileUri: GetEditConnectUserProfileUri,
    private val submitPendingProfileChangeIntention: SubmitPendingProfileChangeIntention,
    private val refreshToken: RefreshAccessToken,
    private val getEditSubscriberClientProfileView: GetEditSubscriberClientProfileView
) : ViewModel() {

    /**
     * Holds Initial until launchProfileView's flow first emits, and stays Initial if initialize is
     * never called.
     */
    private val profileState =
        MutableStateFlow<EditSubscriberClientProfileViewState>(EditSubscriberClientProfileViewState.Initial)
    /**
     * Created once, so every observer of profile shares one LiveData over the same flow.
     */
    private val profileStateLiveData = profileState.asLiveData()
    /**
     * Resolved once, during construction. The interactor is not kept, so editProfileUri returns
     * this same value for the ViewModel's whole life.
     */
    private val profileUri: Uri = getEditConnectUserProfileUri()

    // Autocomplete entries derived from the current profile view state
    val provinceOptions: LiveData<List<AutoCompleteAdapter.Item<Province>>> =
        EditSubscriberClientProfileViewModelSpecialInlinedMapClosure(profileState).asLiveData()

    /**
     * Non-null means initialize has run. It is never reset, so later initialize calls with
     * different params are ignored.
     */
    private var currentParams: ProfileViewParams? = null
    /**
     * Handle to the current collection, so a restart can cancel it first and at most one collector
     * writes profileState.
     */
    private var profileJob: Job? = null

    fun initialize(param: ProfileViewParams) {
        // don't start if it's been started already
        if (currentParams == null) {
            currentParams = param
            startProfileView()
        }
    }

    /**
     * Sends a Validate message. A failure to send is logged and not reported to the caller.
     */
    fun validatePendingChanges() {
        viewModelScope.launch {
            try {
                submitPendingProfileChangeIntention.execute(PendingProfileChangeIntention.Validate)
            } catch (e: Throwable) {
                AppLogger.error(e, "Error sending message to pendingChangesActor")
            }
        }
    }

    val editProfileUri: Uri
        get() = profileUri
    val profile: LiveData<EditSubscriberClientProfileViewState>
        get() = profileStateLiveData

    /**
     * Does nothing until initialize has stored params. Otherwise it cancels the running stream and
     * starts a fresh one with the same params.
     */
    fun startProfileView() {
        currentParams?.let { launchProfileView(it) }
    }

    /**
     * The change travels as a function, so the receiver applies it to whatever editor state it
     * holds when it processes the message, not to a snapshot taken here. Each call launches its
     * own coroutine, and send errors are logged and dropped.
     */
    private fun addPendingChange(fn: (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState) {
        viewModelScope.launch {
            try {
                submitPendingProfileChangeIntention.execute(PendingProfileChangeIntention.Add(fn))
            } catch (e: Throwable) {
                AppLogger.error(e, "Error sending message to pendingChangesActor")
            }
        }
    }

    private fun launchProfileView(params: ProfileViewParams) {
        // Cancelling before reassigning stops the old flow from overwriting profileState after the
        // new one starts.
        profileJob?.cancel()
        profileJob = getEditSubscriberClientProfileView(params)
            .onEach { profileState.value = it }
            .launchIn(viewModelScope)
    }

    fun publishUpdates(action: (Result<PublishedProfileChanges>) -> Unit) {
        viewModelScope.launch {
            trackStatus(AnalyticsEvents.publishStarted())
            // This coroutine suspends at await until the handler of the Publish message completes
            // or fails the deferred. SuspendComposeResult turns that outcome into a Success or
            // Failure.
            val deferred = CompletableDeferred<PublishedProfileChanges>()
            submitPendingProfileChangeIntention.execute(PendingProfileChangeIntention.Publish(deferred))
            val publishedResult: Result<PublishedProfileChanges> = SuspendComposeResult { deferred.await() }
            // Tracks exactly one end status per publish: "started" is followed by either "failed"
            // or "succeeded".
            when (publishedResult) {
                is Result.Failure -> trackStatus(AnalyticsEvents.publishFailed())
                is Result.Success -> trackStatus(AnalyticsEvents.publishSucceeded())
            }
            // The callback runs only after the end status is tracked, and it runs inside
            // viewModelScope, so it is skipped if the scope is cancelled first.
            action(publishedResult)
        }
    }

    /**
     * Launched and not awaited, so the refresh's outcome is not observed here.
     */
    fun reloadIdentity() {
        viewModelScope.launch {
            refreshToken()
        }
    }

    /**
     * Every breadcrumb shares the same name, region, feature and action. Only status differs, for
     * example publishStarted followed by publishSucceeded.
     */
    private fun trackStatus(status: String) {
        logFeatureEvent(
            name = BreadcrumbNames.profileUpdate(),
            region = Locations.editProfile(),
            feature = FeatureNames.profile(),
            action = AnalyticsPaths.profileEditor(),
            status = status
        )
    }

    /**
     * viewModelScope is cancelled on clear as well, so no new messages are sent after the
     * submitter is closed here.
     */
    override fun onCleared() {
        super.onCleared()
        submitPendingProfileChangeIntention.close()
    }

    /**
     * Each setter below passes its argument unchanged into a transform and hands it to
     * addPendingChange.
     */
    fun setPendingFirstName(firstName: String) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingFirstNameClosure(firstName))
    }

    fun setPendingLastName(lastName: String) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingLastNameClosure(lastName))
    }

    fun setPendingMiddleName(middleName: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingMiddleNameClosure(middleName))
    }

    fun setPendingProvince(province: Province?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingProvinceClosure(province))
    }

    fun setPendingReferralType(referralType: ReferralType?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingReferralTypeClosure(referralType))
    }

    fun setPendingLiabilityWaiverAgreement(value: LiabilityWaiverAgreementState) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingLiabilityWaiverAgreementClosure(value))
    }

    fun setPendingAddress(address: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingAddressClosure(address))
    }

    fun setPendingHomePhone(homePhone: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingHomePhoneClosure(homePhone))
    }

    fun setPendingEmergencyName(emergencyName: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingEmergencyNameClosure(emergencyName))
    }

    fun setPendingEmergencyRelationship(emergencyRelationship: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingEmergencyRelationshipClosure(emergencyRelationship))
    }

    fun setPendingEmergencyEmail(emergencyEmail: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingEmergencyEmailClosure(emergencyEmail))
    }

    fun setPendingEmergencyPhone(emergencyPhone: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingEmergencyPhoneClosure(emergencyPhone))
    }

    /**
     * Unlike most setters, birth date and the waiver state take non-null values.
     */
    fun setPendingBirthDate(value: LocalDate) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingBirthDateClosure(value))
    }

    fun setPendingWorkPhone(workPhone: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingWorkPhoneClosure(workPhone))
    }

    fun setPendingGender(gender: Gender?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingGenderClosure(gender))
    }

    fun setPendingEmailOptIn(optIn: Boolean) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingEmailOptInClosure(optIn))
    }

    fun setPendingCellPhone(cellPhone: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingCellPhoneClosure(cellPhone))
    }

    fun setPendingCity(city: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingCityClosure(city))
    }

    fun setPendingCountry(country: Country?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingCountryClosure(country))
    }

    /**
     * Like the other setters, this only sends an Add message. Publishing is a separate Publish
     * message sent by publishUpdates.
     */
    fun setPendingZip(zip: String?) {
        addPendingChange(EditSubscriberClientProfileViewModelSetPendingZipClosure(zip))
    }
}
