/*
 * Shows a one-button confirmation for a booking. newInstance puts the booking into the fragment
 * arguments, and onCreateDialog reads it back from there. Because the booking lives in the
 * arguments, the dialog can be rebuilt after the fragment is recreated.
 */
package com.weldaza.fma.feature.book

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.centralymca.R
import confirmation.ConfirmedBooking

/** Confirms a booking: the class, when and where. */
class BookingConfirmedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws unless the dialog was made through newInstance. A missing
        // booking leaves the dialog with a null message and only the title showing.
        val booking = BundleCompat.getParcelable(requireArguments(), ARG_BOOKING, ConfirmedBooking::class.java)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.booking_confirmed_title)
            .setMessage(booking?.let { listOf(it.className, it.time, it.location).joinToString("\n") })
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val ARG_BOOKING = "booking"

        fun newInstance(booking: ConfirmedBooking) = BookingConfirmedDialog().apply { arguments = bundleOf(ARG_BOOKING to booking) }
    }
}
