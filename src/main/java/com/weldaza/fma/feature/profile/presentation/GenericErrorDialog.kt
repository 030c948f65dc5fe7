/*
 * Dialog with a fixed generic error title and message and a single OK button; a null listener
 * means the tap simply dismisses it.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.centralymca.R

/** Something went wrong that the member can only retry later. */
class GenericErrorDialog : DialogFragment() {
    /**
     * Built from resources alone, so it needs no arguments and rebuilds the same after recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.generic_error_message_header)
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
