package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.profile.data.WalletService
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import deeplink.DeepLinkRepository
import l1.UserPassesRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val walletModule = module {
    single { get<Retrofit>().create(WalletService::class.java) }
    single { UserPassesRepository(get()) }
    single { DeepLinkRepository() }
    factory { GetUserSiteIds(get()) }
    factory { GetActivePasses(get(), get(), get()) }
    factory { GetInactivePasses(get(), get(), get()) }
    viewModel { ProfileWalletViewModel(get()) }
    viewModel { PassesListViewModel(get(), get(), get(), get(), get()) }
}
