/*
 * Shows an alert dialog with a title, a message and an OK button. The texts are stored in the
 * arguments either as strings or as string resource ids, and the newInstance overload chosen
 * decides which keys are written. A listener set on the instance runs after the fragment's own
 * dismiss handling. The listener lives in a field, not in the arguments, so an instance recreated
 * by the system has none until it is set again.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A dialog that tells the member something went through; whoever opened it hears when it goes away. */
class CRUXDismissDialog : DialogFragment() {
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): CRUXDismissDialog {
        onDismissListener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Looks up a string under the key first, then a resource id under the key plus "_res"; an
        // id of 0 gives null and leaves that part empty. For example, newInstance(R.string.a,
        // R.string.b) stores "title_res", so getString("title") is null and the id is resolved.
        fun text(key: String) = args.getString(key) ?: args.getInt(key + RES).takeIf { it != 0 }?.let(::getString)
        return AlertDialog.Builder(requireContext())
            .setTitle(text(TITLE))
            .setMessage(text(MESSAGE))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super runs first so the DialogFragment finishes its own dismissal before the caller is
        // told.
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val RES = "_res"

        @JvmStatic
        fun newInstance(title: String, message: String) =
            CRUXDismissDialog().apply { arguments = bundleOf(TITLE to title, MESSAGE to message) }

        @JvmStatic
        fun newInstance(@StringRes title: Int, @StringRes message: Int) =
            CRUXDismissDialog().apply { arguments = bundleOf(TITLE + RES to title, MESSAGE + RES to message) }
    }
}
