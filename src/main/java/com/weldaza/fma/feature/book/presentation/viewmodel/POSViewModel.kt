package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.weldaza.fma.feature.buy.data.PosService
import com.weldaza.fma.feature.buy.data.PosSettings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import clientdata.ClientRepository

/** The POS screens' shared state: the location they sell for and its POS settings. */
class POSViewModel(
    private val posService: PosService,
    private val clientRepository: ClientRepository,
) : ViewModel() {

    /** Every pricing option of the list pays for on-demand video, which the location doesn't sell here. */
    class VODBlocked : Exception("video on demand pricing is blocked")

    /** Every pricing option of the list pays for livestreams, which the location doesn't sell here. */
    class LivestreamBlocked : Exception("livestream pricing is blocked")

    var gymSettings: PosSettings? = null
        private set

    /** The selected location, to sell for; null (none selected yet) lets the server use the member's home location. */
    fun locationId(): Int? = clientRepository.getSelectedGymInfo()?.locationId?.toInt()

    /** Loads the location's POS settings, then calls [onLoaded] (also when they couldn't be loaded). */
    fun loadGymSettings(onLoaded: () -> Unit) {
        viewModelScope.launch {
            try {
                gymSettings = posService.settings(locationId())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                gymSettings = null
            }
            onLoaded()
        }
    }

    /** The options the location sells in the app; when it sells none of a blocked kind, says which kind. */
    fun filterCatalogItems(items: List<CatalogItemOrPackageContainer>): List<CatalogItemOrPackageContainer> {
        val options = gymSettings?.catalogOptions() ?: return items
        fun blocked(container: CatalogItemOrPackageContainer) = when (container.item?.contentType) {
            VOD -> options.vodPricingBlocked
            LIVESTREAM -> options.livestreamPricingBlocked
            else -> false
        }
        val sold = items.filterNot(::blocked)
        if (sold.isEmpty() && items.isNotEmpty()) {
            if (items.any { it.item?.contentType == VOD }) throw VODBlocked() else throw LivestreamBlocked()
        }
        return sold
    }

    private companion object {
        const val VOD = "VOD"
        const val LIVESTREAM = "Livestream"
    }
}
