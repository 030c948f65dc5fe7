package deeplink

import android.net.Uri

/** The deep link the app was last opened with. */
class DeepLinkRepository {
    var link: Uri? = null

    fun getUri(): Uri? = link
}
