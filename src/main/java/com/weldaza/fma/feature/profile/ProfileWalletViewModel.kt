/*
 * Loads the wallet from the API into one list for display, deletes cards and fetches rewards. A
 * failure in any of these calls is posted to error. Also declares the wallet's Koin bindings.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.profile.data.Perkville
import com.weldaza.fma.feature.profile.data.WalletService
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import com.weldaza.fma.feature.profile.presentation.ProfilePaymentMethodItemState
import deeplink.DeepLinkRepository
import kotlinx.coroutines.launch
import l1.UserPassesRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

class ProfileWalletViewModel(private val walletService: WalletService) : ViewModel() {
    val items = MutableLiveData<List<ProfilePaymentMethodItemState>>()
    val error = MutableLiveData<Throwable>()
    val rewards = MutableLiveData<Perkville?>()

    fun load() = viewModelScope.launch {
        // The order is cards, then balances, then purchases; with no cards, a single
        // EmptyActionState takes their place. For 0 cards, 1 balance and 2 purchases, the list is
        // EmptyAction, balance, purchase, purchase.
        runCatching { walletService.wallet() }.onSuccess { wallet ->
            items.value = wallet.cards.map(ProfilePaymentMethodItemState::PaymentMethodState)
                .ifEmpty { listOf(ProfilePaymentMethodItemState.EmptyActionState) } +
                wallet.balances.map(ProfilePaymentMethodItemState::PaymentMethodState) + wallet.purchases
        }.onFailure(error::setValue)
    }

    fun deleteCard(card: PaymentMethodEntity.Card) = viewModelScope.launch {
        // The wallet is reloaded even when deleting fails, so the list shows what the server has.
        runCatching { walletService.deleteCard(card.id) }.onFailure(error::setValue)
        load()
    }

    fun loadRewards() = viewModelScope.launch {
        // The fragment sets rewards back to null after navigating, so each result navigates once.
        runCatching { walletService.perkville() }.onSuccess(rewards::setValue).onFailure(error::setValue)
    }
}

val walletModule = module {
    single { get<Retrofit>().create(WalletService::class.java) }
    single { UserPassesRepository(get()) }
    // A single DeepLinkRepository is declared here; profileScheduleModule's view model builds its
    // own.
    single { DeepLinkRepository() }
    factory { GetUserSiteIds(get()) }
    factory { GetActivePasses(get(), get(), get()) }
    factory { GetInactivePasses(get(), get(), get()) }
    viewModel { ProfileWalletViewModel(get()) }
    viewModel { PassesListViewModel(get(), get(), get(), get(), get()) }
}
