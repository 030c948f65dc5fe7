package com.weldaza.fma.feature.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.profile.data.Perkville
import com.weldaza.fma.feature.profile.data.WalletService
import com.weldaza.fma.feature.profile.presentation.ProfilePaymentMethodItemState
import kotlinx.coroutines.launch

/** The member's wallet rows: cards (or the add-a-card row), account balances, then purchases. */
class ProfileWalletViewModel(private val walletService: WalletService) : ViewModel() {
    val items = MutableLiveData<List<ProfilePaymentMethodItemState>>()
    val error = MutableLiveData<Throwable>()
    val rewards = MutableLiveData<Perkville?>()

    fun load() = viewModelScope.launch {
        runCatching { walletService.wallet() }.onSuccess { wallet ->
            items.value = wallet.cards.map(ProfilePaymentMethodItemState::PaymentMethodState)
                .ifEmpty { listOf(ProfilePaymentMethodItemState.EmptyActionState) } +
                wallet.balances.map(ProfilePaymentMethodItemState::PaymentMethodState) + wallet.purchases
        }.onFailure(error::setValue)
    }

    fun deleteCard(card: PaymentMethodEntity.Card) = viewModelScope.launch {
        runCatching { walletService.deleteCard(card.id) }.onFailure(error::setValue)
        load()
    }

    fun loadRewards() = viewModelScope.launch {
        runCatching { walletService.perkville() }.onSuccess(rewards::setValue).onFailure(error::setValue)
    }
}
