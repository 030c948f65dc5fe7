/*
 * Holds the state of a promo strip: a header text loaded once at creation from global settings,
 * and a list of thumbnail view models rebuilt whenever setPromos posts new promos. Each
 * thumbnail's selectedPromoGroup is added as a source of promoGroupSource, so a tapped promo group
 * is exposed through promoGroup as a one-off event. The thumbnail list is derived by mapping
 * promoItems, so it is only built while promoViewModels has an active observer.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import kotlinx.coroutines.launch
import model.WapPromo
import app.home.mapping.toLabelText

class WhatsHotViewModel(
    application: Application,
    internal val getWapGlobalSettings: GetWapGlobalSettings
) : ViewModel() {

    private val promoItems = MutableLiveData<List<WapPromo>>()

    internal val promoGroupSource = SingleLiveEvent<WapPromoGroupEntity>()
    val promoGroup: LiveData<WapPromoGroupEntity> = promoGroupSource

    val headerText = MutableLiveData<String>()

    /**
     * Inside the mapping, promoViewModels.value is still the previous list. So with 3 old and 2
     * new promos, the 3 old sources are removed and 2 new ones are added.
     */
    val promoViewModels: LiveData<List<WhatsHotThumbnailViewModel>> = promoItems.map { promos ->
        // The last list's thumbnails stop forwarding before the new ones start
        promoViewModels.value?.forEach { promoGroupSource.removeSource(it.selectedPromoGroup) }
        promos.map { promo ->
            WhatsHotThumbnailViewModel().apply {
                setPromo(promo)
                // Forward each thumbnail's selection into the shared promo group event
                promoGroupSource.addSource(selectedPromoGroup,
                    WhatsHotViewModelPromoViewModelsClosure1x1x1x1(this@WhatsHotViewModel))
            }
        }

    }

    init {
        viewModelScope.launch {
            val globalSettings = getWapGlobalSettings()
            val text = WhatsHotLabel.from(globalSettings.whatsHotLabel).toLabelText(application)
            headerText.postValue(text)
        }
    }

    fun setPromos(items: List<WapPromo>) {
        // postValue hands the list to the main thread. If it is called twice before that runs,
        // only the later list reaches the mapping.
        promoItems.postValue(items)
    }

}
