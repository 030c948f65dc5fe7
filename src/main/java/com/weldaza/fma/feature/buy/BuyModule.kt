package com.weldaza.fma.feature.buy

import authstate.AuthStateProvider
import com.mindbodyonline.android.api.sales.MBSalesApi
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.buy.data.PosService
import environment.EnvironmentConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** Buying: the POS service, the maker's sales API pointed at the club's server, and the POS view models. */
val buyModule = module {
    single(createdAtStart = true) {
        val scope = this
        MBSalesApi.configure(androidContext(), EnvironmentConfig::getBaseUrl) { scope.get<AuthStateProvider>().token }
        MBSalesApi
    }
    single { get<Retrofit>().create(PosService::class.java) }
    viewModel { POSViewModel(get(), get()) }
    viewModel { PosCheckoutViewModel(get()) }
    viewModel { BuyViewModel(get(), get(), get()) }
}
