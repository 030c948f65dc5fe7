/*
 * Provides the app's private SharedPreferences file, an OkHttp client that adds a bearer token to
 * each request whenever one is held, and the Retrofit instance built on that client.
 */
package com.weldaza.fma.core.di

import android.content.Context
import android.content.SharedPreferences
import authstate.AuthStateProvider
import environment.EnvironmentConfig
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app's local storage and its client for the club's API, signed with the member's token. */
val networkModule = module {
    single<SharedPreferences> { androidContext().getSharedPreferences("fma", Context.MODE_PRIVATE) }
    single {
        // The definition scope is kept so the interceptor resolves AuthStateProvider on every
        // request, which picks up a token set after the client was built.
        val scope = this
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = scope.get<AuthStateProvider>().token
                val request = chain.request().newBuilder()
                token?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()
    }
    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl(EnvironmentConfig.getBaseUrl())
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
