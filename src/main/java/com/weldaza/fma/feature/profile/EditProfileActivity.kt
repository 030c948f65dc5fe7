/*
 * Loads a member's editable profile through the view model and fills the text fields, spinners and
 * checkbox from it once. After that, every change the member makes goes to the view model as a
 * pending edit. The profile LiveData drives binding, field errors and load failures. Province
 * options arrive through a separate LiveData, so both observers call bindProvinces, which waits
 * until both are present. Saving publishes the pending edits; on success the identity is reloaded
 * and the activity finishes with RESULT_OK, otherwise an error message is shown.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.google.gson.Gson
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.profile.presentation.EditSubscriberClientProfileViewState
import java.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import profileview.ProfileViewParams

/** Where the member edits the profile the gym needs for booking; saving sends it to the club and finishes. */
class EditProfileActivity : BmaAppCompatActivity() {
    private val viewModel: EditSubscriberClientProfileViewModel by viewModel()
    /**
     * Makes bind run only for the first Ready state. Later states only refresh provinces and
     * errors, so typed text is not overwritten and listeners are not added again.
     */
    private var bound = false
    /**
     * The province list last given to the spinner, compared by equality so an unchanged list is
     * not rebound.
     */
    private var provinces: List<Any?>? = null

    /**
     * Each entry holds a view id, a key and a pending setter. The key finds the field's starting
     * text in the profile's JSON and is matched against invalidFields; the setter receives the
     * field's edits. Birth date text reaches the view model only when LocalDate.parse accepts it:
     * "2001-02-03" is sent, while "2001-2-3" is ignored and the last valid date stays pending.
     */
    private val texts: List<Triple<Int, String, (String) -> Unit>> by lazy {
        listOf(
            Triple(R.id.edit_first_name, "firstName", viewModel::setPendingFirstName),
            Triple(R.id.edit_middle_name, "middleName", viewModel::setPendingMiddleName),
            Triple(R.id.edit_last_name, "lastName", viewModel::setPendingLastName),
            Triple(R.id.edit_birth_date, "birthDate") { s -> runCatching { LocalDate.parse(s) }.onSuccess(viewModel::setPendingBirthDate) },
            Triple(R.id.edit_address, "address", viewModel::setPendingAddress),
            Triple(R.id.edit_city, "city", viewModel::setPendingCity),
            Triple(R.id.edit_zip, "zip", viewModel::setPendingZip),
            Triple(R.id.edit_home_phone, "homePhone", viewModel::setPendingHomePhone),
            Triple(R.id.edit_work_phone, "workPhone", viewModel::setPendingWorkPhone),
            Triple(R.id.edit_cell_phone, "cellPhone", viewModel::setPendingCellPhone),
            Triple(R.id.edit_emergency_name, "emergencyName", viewModel::setPendingEmergencyName),
            Triple(R.id.edit_emergency_relationship, "emergencyRelationship", viewModel::setPendingEmergencyRelationship),
            Triple(R.id.edit_emergency_email, "emergencyEmail", viewModel::setPendingEmergencyEmail),
            Triple(R.id.edit_emergency_phone, "emergencyPhone", viewModel::setPendingEmergencyPhone),
        )
    }

    private fun ready() = viewModel.profile.value as? EditSubscriberClientProfileViewState.Ready

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        val message = findViewById<TextView>(R.id.edit_message)
        viewModel.profile.observe(this) { state ->
            when (state) {
                is EditSubscriberClientProfileViewState.Ready -> {
                    if (!bound) bind(state)
                    bindProvinces()
                    texts.forEach { (id, key) ->
                        findViewById<EditText>(id).error = if (key in state.invalidFields) getString(R.string.profile_field_invalid) else null
                    }
                }
                is EditSubscriberClientProfileViewState.Error -> message.setText(R.string.profile_load_failed)
                else -> Unit
            }
        }
        viewModel.provinceOptions.observe(this) { bindProvinces() }
        findViewById<View>(R.id.edit_save).setOnClickListener {
            viewModel.publishUpdates { result ->
                if (result is Result.Success) {
                    viewModel.reloadIdentity()
                    setResult(RESULT_OK)
                    finish()
                } else {
                    message.setText(R.string.profile_save_failed)
                }
            }
        }
        viewModel.initialize(ProfileViewParams(intent.getStringExtra(EXTRA_USER_ID)))
    }

    private fun bind(state: EditSubscriberClientProfileViewState.Ready) {
        bound = true
        val json = Gson().toJsonTree(state.editor.toProfile()).asJsonObject
        texts.forEach { (id, key, set) ->
            findViewById<EditText>(id).apply {
                // A missing key or a JSON null gives setText(null), which leaves the field empty.
                setText(json.get(key)?.takeUnless { it.isJsonNull }?.asString)
                // The watcher is added after setText, so filling the field does not record the
                // starting text as an edit.
                doAfterTextChanged { set(it.toString()) }
                // Leaving a field asks the view model to validate; the resulting invalidFields
                // come back through the profile observer as field errors.
                setOnFocusChangeListener { _, focused -> if (!focused) viewModel.validatePendingChanges() }
            }
        }
        // A leading null entry, labelled with an empty string, lets the member choose no value.
        findViewById<Spinner>(R.id.edit_country).choose(listOf(null) + state.countries, { it?.name.orEmpty() },
            { ready()?.editor?.countryEdit?.value }, viewModel::setPendingCountry)
        findViewById<Spinner>(R.id.edit_gender).choose(listOf(null) + state.genders, { it?.name.orEmpty() },
            { ready()?.editor?.genderEdit?.value }, viewModel::setPendingGender)
        findViewById<Spinner>(R.id.edit_referral_type).choose(listOf(null) + state.referralTypes, { it?.name.orEmpty() },
            { ready()?.editor?.referralTypeEdit?.value }, viewModel::setPendingReferralType)
        findViewById<CheckBox>(R.id.edit_email_opt_in).apply {
            // isChecked is set before the listener is attached, so the starting value is not sent
            // as a change.
            isChecked = state.editor.emailOptInEdit.value
            setOnCheckedChangeListener { _, checked -> viewModel.setPendingEmailOptIn(checked) }
        }
    }

    private fun bindProvinces() {
        val items = viewModel.provinceOptions.value?.map { it.value } ?: return
        // A Ready profile is needed to read the current province, so options that arrive first are
        // bound once the profile does.
        if (items == provinces || ready() == null) return
        provinces = items
        findViewById<Spinner>(R.id.edit_province).choose(items, { it.name.orEmpty() },
            { ready()?.editor?.provinceEdit?.value }, viewModel::setPendingProvince)
    }

    private fun <T> Spinner.choose(items: List<T>, label: (T) -> String, current: () -> T?, pick: (T) -> Unit) {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items.map(label))
        // A current value not in the list gives indexOf -1, which falls back to position 0.
        setSelection(items.indexOf(current()).coerceAtLeast(0), false)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Writes only when the selected item differs from the live value, so a selection
                // event for the entry already shown creates no pending edit.
                if (items[position] != current()) pick(items[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    companion object {
        const val EXTRA_USER_ID = "profile.user_id"
    }
}
