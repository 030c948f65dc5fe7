// Stand-in for the maker's sales models (com.mindbodyonline.android.api.sales): one row of a catalog
// listing, holding either a catalog item or a package.
package com.mindbodyonline.android.api.sales.model.pos.catalog

import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

class CatalogItemOrPackageContainer(
    val item: CatalogItem? = null,
    val catalogPackage: CatalogPackage? = null,
)
