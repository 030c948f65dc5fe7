/*
 * Holds the promo set through setPromo and turns a tap into a one-off event on a LiveEventChannel.
 * The event carries a group made of that single promo, with 0 as its second argument.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.LiveEventChannel
import model.WapPromo

/** One promo's thumbnail in "what's hot"; tapping it selects the promo. */
class WhatsHotThumbnailViewModel {
    private val _promo = MutableLiveData<WapPromo>()
    val promo: LiveData<WapPromo> = _promo

    private val selectedPromoGroupChannel = LiveEventChannel<WapPromoGroupEntity>()
    val selectedPromoGroup: LiveData<WapPromoGroupEntity> get() = selectedPromoGroupChannel

    fun setPromo(promo: WapPromo) {
        _promo.value = promo
    }

    fun onPromoClicked() {
        // If no promo has been set yet, the tap does nothing.
        _promo.value?.let { selectedPromoGroupChannel.setValue(WapPromoGroupEntity(listOf(it), 0)) }
    }
}
