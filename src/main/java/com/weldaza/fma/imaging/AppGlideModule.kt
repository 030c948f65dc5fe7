/*
 * Wires Glide's GlideUrl-to-InputStream loading onto an OkHttpClient that is fetched from Koin by
 * qualifier.
 */
package com.weldaza.fma.imaging

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.weldaza.fma.core.di.glideHttpClientQualifier

import java.io.InputStream

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule(), KoinComponent {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Koin must hold a client under this qualifier before Glide initializes, otherwise get
        // throws.
        val qualifier = glideHttpClientQualifier()
        // Glide fetches URLs through the OkHttp client registered in Koin
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(get<OkHttpClient>(qualifier))
        )
    }

    /**
     * Returning false skips Glide's scan for modules declared in the manifest, so only this
     * annotated module configures it.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
