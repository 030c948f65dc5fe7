/*
 * Dialog telling the member the network is unavailable, with a title, a subheader message and an
 * OK button that only dismisses it.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.centralymca.R

/** The club's API could not be reached. */
class NetworkErrorDialog : DialogFragment() {
    /**
     * Built purely from string resources, so it carries no arguments and looks the same after
     * recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.generic_error_message_network_unavailable_header)
            .setMessage(R.string.generic_error_message_network_unavailable_sub_header)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
