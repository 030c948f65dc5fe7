package dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's alert dialogs. */
class AppAlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
