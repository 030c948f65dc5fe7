package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.Observer
import com.weldaza.fma.core.domain.WapPromoGroupEntity

/** Forwards a thumbnail's selected promo group into [viewModel]'s promo group event. */
internal class WhatsHotViewModelPromoViewModelsClosure1x1x1x1(
    private val viewModel: WhatsHotViewModel,
) : Observer<WapPromoGroupEntity> {
    override fun onChanged(value: WapPromoGroupEntity) {
        viewModel.promoGroupSource.setValue(value)
    }
}
