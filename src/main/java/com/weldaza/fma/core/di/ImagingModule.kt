package com.weldaza.fma.core.di

import okhttp3.OkHttpClient
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Names the [OkHttpClient] that Glide fetches images with (see imaging.AppGlideModule). */
fun glideHttpClientQualifier(): Qualifier = named("glide_http_client")

/** Image loading: the HTTP client Glide's OkHttp loader uses. */
val imagingModule = module {
    single(glideHttpClientQualifier()) { OkHttpClient() }
}
