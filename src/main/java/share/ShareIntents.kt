package share

import android.content.Context
import android.content.Intent

/** Sharing out of the app. */
object ShareIntents {
    /** A chooser to share [text] with another app. */
    fun createShareIntent(context: Context, text: String): Intent =
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)
}
