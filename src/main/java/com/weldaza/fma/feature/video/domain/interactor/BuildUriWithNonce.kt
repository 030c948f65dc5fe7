package com.weldaza.fma.feature.video.domain.interactor

import android.net.Uri
import retrofit2.http.GET

interface NonceService {
    @GET("livestreams/nonce")
    suspend fun nonce(): Map<String, String>
}

/** A livestream's link with a one-time nonce from the club's API. */
class BuildUriWithNonce(private val service: NonceService) {
    suspend operator fun invoke(url: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter("nonce", service.nonce()["nonce"]).build().toString()
}
