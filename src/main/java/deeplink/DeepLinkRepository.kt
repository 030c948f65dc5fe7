package deeplink

import android.net.Uri

/** The deep link the app was last opened with. */
class DeepLinkRepository {
    private var uri: Uri? = null

    fun setUri(uri: Uri?) {
        this.uri = uri
    }

    fun getUri(): Uri? = uri
}
