/*
 * Shows a throwable to the member in a Material alert dialog that has a single OK button.
 */
package errors

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException

/** Shows an error to the member in a dialog. */
object ErrorHandler {
    fun showErrorFromThrowable(activity: Activity?, error: Throwable) {
        // A null activity shows nothing, because the dialog needs a context.
        activity ?: return
        // A NoNetworkException gets the network-unavailable header and any other error the generic
        // one; a null message falls back to the generic message string.
        MaterialAlertDialogBuilder(activity)
            .setTitle(if (error is NoNetworkException) R.string.generic_error_message_network_unavailable_header else R.string.generic_error_message_header)
            .setMessage(error.message ?: activity.getString(R.string.generic_error_message))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
