/*
 * Use cases behind the profile screen and its editor. Profile reads go through ProfileService,
 * with exceptions turned into ProfileResult.Error. SubmitPendingProfileChangeIntention holds the
 * editor state and the invalid-field set as StateFlows. GetEditSubscriberClientProfileView loads
 * the profile and its choice lists, seeds that editor and the required fields, then maps every
 * change of either flow to a Ready state. The view flow must be collected before intentions run,
 * or Add finds a null editor and leaves it null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.feature.profile.domain.ProvinceMapper
import com.weldaza.fma.feature.profile.domain.PublishedProfileChanges
import com.weldaza.fma.feature.profile.presentation.AddressView
import com.weldaza.fma.feature.profile.presentation.EditSubscriberClientProfileViewState
import com.weldaza.fma.feature.profile.presentation.ProvinceOptions
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import environment.EnvironmentConfig
import h1.GenderOption
import h1.ReferralType
import k1.GenderOptionsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import profilechange.PendingProfileChangeIntention
import profileview.ProfileViewParams
import result.ProfileResult

/**
 * Any Exception from the call becomes ProfileResult.Error. A null userId is passed on to the
 * service unchanged.
 */
private suspend fun ProfileService.result(userId: String?): ProfileResult =
    try { ProfileResult.Success(profile(userId)) } catch (e: Exception) { ProfileResult.Error(e) }

/** The selected member's profile (a family member the signed-in member acts for, or themself). */
class GetSelectedSubscriberClientProfile(private val service: ProfileService, private val selectedId: GetSelectedIdentityUserId) {
    /**
     * With no selected identity the id is null, which makes the same service call as the primary
     * profile.
     */
    suspend fun execute() = service.result(selectedId()?.value)
}

/** The signed-in member's own profile. */
class GetPrimarySubscriberClientProfile(private val service: ProfileService) {
    suspend fun execute() = service.result(null)
}

class GetSubscriberCreditCard

/**
 * The fields apply only while isEnabled() is true. The edit view uses an empty list otherwise.
 */
data class RequiredFields(private val enabled: Boolean, val fields: List<String>) {
    fun isEnabled() = enabled
}

class GetRequiredSubscriberProfileFields(private val service: ProfileService, private val getSelectedLocation: GetSelectedLocation) {
    /**
     * Asks the service for the rules of the currently selected location's id.
     */
    suspend operator fun invoke(): RequiredFields = service.requiredFields(getSelectedLocation().id)
}

class GetFallbackGenderOption(private val context: Context) {
    /**
     * A gender option with id 0 and the localized unspecified label.
     */
    operator fun invoke() = GenderOption(0, context.getString(R.string.profile_gender_unspecified))
}

/** The account's own details (email, password) on the web. */
class GetEditConnectUserProfileUri {
    /**
     * The path is appended by plain string concatenation, so the result depends on how the base
     * URL ends.
     */
    operator fun invoke(): Uri = Uri.parse(EnvironmentConfig.getBaseUrl() + "account/profile")
}

/** The editor of one profile: applies each pending change, validates them and saves them to the API. */
class SubmitPendingProfileChangeIntention(private val service: ProfileService) {
    /**
     * Null until GetEditSubscriberClientProfileView seeds it.
     */
    val editor = MutableStateFlow<SubscriberClientProfileEditorState?>(null)
    /**
     * The last validation result, changed only by validate.
     */
    val invalidFields = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Set by the edit view from the location's required fields and checked on top of first and
     * last name.
     */
    var requiredFields: List<String> = emptyList()
    private var closed = false

    suspend fun execute(intent: PendingProfileChangeIntention) {
        // Any intention after close() throws IllegalStateException.
        check(!closed) { "closed" }
        when (intent) {
            is PendingProfileChangeIntention.Add -> editor.value = editor.value?.let(intent.fn)
            // Only refreshes invalidFields and saves nothing.
            PendingProfileChangeIntention.Validate -> validate()
            is PendingProfileChangeIntention.Publish -> try {
                // Every failure in publishing (no editor, invalid fields, the service call)
                // completes the deferred exceptionally rather than throwing to the caller.
                val state = checkNotNull(editor.value) { "no profile" }
                val invalid = validate()
                // validate has already published the invalid set for the form. The message lists
                // the fields, for example "Invalid fields: lastName, city".
                require(invalid.isEmpty()) { "Invalid fields: ${invalid.joinToString()}" }
                // Saves under the loaded profile's identity user id. The editor state is not
                // replaced after the save.
                intent.deferred.complete(PublishedProfileChanges(service.update(state.profile.identityUserId, state.toProfile())))
            } catch (e: Exception) {
                intent.deferred.completeExceptionally(e)
            }
        }
    }

    /**
     * Works on the profile as Gson serializes it, so field names are its JSON keys. For example,
     * firstName "Ann", lastName "", requiredFields ["city"], city null and emergencyEmail "a@b"
     * give {lastName, city, emergencyEmail}.
     */
    private fun validate(): Set<String> {
        // With no editor, nothing is invalid and invalidFields keeps its old value.
        val json = Gson().toJsonTree(editor.value?.toProfile() ?: return emptySet()).asJsonObject
        // A missing or JSON-null key reads as empty. An object or array reads as its JSON text.
        fun text(key: String) = json.get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else "$it" }.orEmpty()
        // First and last name are always required. The emergency email is checked for an @ and a
        // dot after it only when it is filled in.
        val invalid = (listOf("firstName", "lastName") + requiredFields).filter { text(it).isBlank() } +
            listOf("emergencyEmail").filter { text(it).isNotBlank() && !text(it).matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) }
        return invalid.toSet().also { invalidFields.value = it }
    }

    fun close() {
        closed = true
    }
}

/** The edit form: the fields with their pending changes, the invalid ones and each choice's options. */
class GetEditSubscriberClientProfileView(
    private val submit: SubmitPendingProfileChangeIntention,
    private val service: ProfileService,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getGenderOptions: GetGenderOptions,
    private val getRequiredFields: GetRequiredSubscriberProfileFields,
) {
    /**
     * Loads everything in sequence once per collection. Any failure, during loading or later, ends
     * the flow with a single Error state.
     */
    operator fun invoke(params: ProfileViewParams): Flow<EditSubscriberClientProfileViewState> = flow<EditSubscriberClientProfileViewState> {
        // An identity user id given in params wins over the selected one.
        val profile = service.profile(params.identityUserId ?: getSelectedIdentityUserId()?.value)
        val countries = service.countries()
        val referralTypes = service.referralTypes().map(::ReferralType)
        val genders = getGenderOptions(GenderOptionsParams(includeAll = false, includeInactive = false, useCache = true))
        // Writes into the shared submit object, so collecting the view again resets any pending
        // edits.
        submit.requiredFields = getRequiredFields().let { if (it.isEnabled()) it.fields else emptyList() }
        submit.editor.value = SubscriberClientProfileEditorState.of(profile, countries)
        // Emits whenever either flow changes. Null editor values are skipped.
        emitAll(combine(submit.editor.filterNotNull(), submit.invalidFields) { editor, invalid ->
            val country = editor.countryEdit.value
            // The country's ProvinceMapper result comes first when not null, followed by the
            // country's own provinces. No country gives an empty list.
            val provinces = listOfNotNull(country?.let(ProvinceMapper::toProvince)) + country?.provinces.orEmpty()
            // Each province is labelled by its name, or by an empty string when the name is null.
            EditSubscriberClientProfileViewState.Ready(
                editor, invalid, countries, genders, referralTypes,
                AddressView(ProvinceOptions(provinces.map { AutoCompleteAdapter.Item(it.name.orEmpty(), it) })),
            )
        })
    }.catch { emit(EditSubscriberClientProfileViewState.Error(it)) }
}
