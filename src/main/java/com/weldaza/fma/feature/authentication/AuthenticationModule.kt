/*
 * Registers the sign-in API service and one shared AuthStateProvider, whose token the network
 * client reads; GetUserLoginStatus is created anew per injection.
 */
package com.weldaza.fma.feature.authentication

import authstate.AuthStateProvider
import com.weldaza.fma.feature.authentication.data.AuthenticationService
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import org.koin.dsl.module
import retrofit2.Retrofit

val authenticationModule = module {
    single { get<Retrofit>().create(AuthenticationService::class.java) }
    single { AuthStateProvider(local = get(), credentialsProvider = get()) }
    factory { GetUserLoginStatus(get()) }
}
