package deeplink

import android.net.Uri

/** The deep link the app was last opened with. */
class DeepLinkRepository {
    var uri: Uri? = null

    fun getUri(): Uri? = uri
}
