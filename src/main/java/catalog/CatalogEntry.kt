package catalog

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer

/** A row of the pricing options list. */
sealed class CatalogEntry {
    data class ServiceItem(val service: CatalogItemOrPackageContainer) : CatalogEntry()
}
