/*
 * Shows a one-button alert telling the member to contact the gym, using the phone number and email
 * it is given, because the profile lacks fields needed to book. newInstance packs those values
 * into the fragment's arguments under the private keys, and onCreateDialog reads them back by the
 * same keys when the dialog is built.
 */
package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.centralymca.R

/** Asks the member to call or write the gym to complete the profile the app can't complete (needed to book). */
class CallToCompleteProfileFragment : DialogFragment() {
    enum class Action { BOOK }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was made without arguments, so create it through newInstance.
        val args = requireArguments()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.profile_missing_required_fields_title)
            .setMessage(getString(R.string.profile_call_to_complete, args.getString(ARG_PHONE), args.getString(ARG_EMAIL)))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val ARG_PHONE = "phone"
        private const val ARG_EMAIL = "email"
        private const val ARG_ACTION = "action"

        fun newInstance(phone: String, email: String, action: Action) = CallToCompleteProfileFragment().apply {
            arguments = bundleOf(ARG_PHONE to phone, ARG_EMAIL to email, ARG_ACTION to action.name)
        }
    }
}
