package dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's alert dialogs, in its Material style. */
class BmaAlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
