/*
 * Lists pricing options, each drawn by a Compose row inside a recycled ComposeView, with an
 * optional progress row after them. Items come in as catalog services, are wrapped as service
 * entries and stored through the base adapter, which here has no header provider, so each item is
 * exactly one row. Taps are reported through the catalog listener set on this adapter, from the
 * Compose row's click handler.
 */
package com.weldaza.fma.views.fragments.adapters

import android.app.Activity
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import catalog.CatalogEntry
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.mindbodyonline.connect.utils.POSPaymentUtils
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.buy.compose.CatalogListItemView
import com.weldaza.fma.feature.buy.data.BookingOptions
import com.weldaza.fma.feature.buy.data.CatalogOptions
import com.weldaza.fma.feature.buy.data.DisplayOptions
import com.weldaza.fma.feature.buy.data.PosService
import com.weldaza.fma.feature.buy.data.PricingOptions

/**
 * The pricing options: each a row with its name, what it pays for, its price and whether it is a deal,
 * as the location's settings say; [forVisit] when buying to book a class, appointment or enrollment.
 */
class POSServicesAdapter(
    activity: Activity?,
    private val posService: PosService,
    entries: List<CatalogEntry>,
    private val catalogOptions: CatalogOptions,
    private val pricingOptions: PricingOptions,
    private val bookingOptions: BookingOptions,
    private val displayOptions: DisplayOptions,
    private val forVisit: Boolean,
) : BaseRecyclerAdapter<CatalogEntry>(activity!!, entries) {

    /**
     * Called from the Compose row's onClick, separate from the base adapter's item click listener.
     */
    private var listener: CatalogListener<CatalogEntry>? = null
    private var showLoading = false

    fun setCatalogListener(listener: CatalogListener<CatalogEntry>?) {
        this.listener = listener
    }

    /**
     * Wraps each service as a service entry and appends it to both the shown and the unfiltered
     * item lists.
     */
    fun addAll(services: List<CatalogItemOrPackageContainer>) {
        super.addAll(services.map { CatalogEntry.ServiceItem(it) })
        notifyDataSetChanged()
    }

    /** A progress row after the options while more are on their way. */
    fun setShowLoading(show: Boolean) {
        showLoading = show
        notifyDataSetChanged()
    }

    /**
     * One extra row while loading, e.g. 3 options plus loading gives 4 rows.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (showLoading) 1 else 0

    /**
     * With no header or empty rows, row positions match item indexes, so any position past the
     * items is the loading row: with 3 items, position 3 is LOADING.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) SERVICE else LOADING

    override fun getItemLayoutId(itemViewType: Int): Int =
        if (itemViewType == SERVICE) R.layout.row_pos_service else R.layout.row_loading

    override fun createViewHolder(itemViewType: Int, view: View): RecyclerView.ViewHolder = BaseViewHolder(view)

    override fun onBindViewHolder(position: Int, holder: RecyclerView.ViewHolder, itemViewType: Int) {
        // The loading row reaches this through the base binding, since its position holds no item
        // row, and needs no binding.
        if (itemViewType != SERVICE) return
        val entry = getItem(position) as CatalogEntry.ServiceItem
        val row = holder.itemView as ComposeView
        // Disposes the composition when the row leaves the window, so a recycled row gets a fresh
        // one.
        row.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // The item's name, else the package's name, else an empty title.
        val title = entry.service.item?.name ?: entry.service.catalogPackage?.name.orEmpty()
        // A null price ends as an empty price text in the row.
        val price = entry.service.item?.price ?: entry.service.catalogPackage?.price
        val subtitle = subtitle(entry.service)
        // Only items can be deals; packages never are, and nothing is a deal when the location
        // hides deals.
        val isDeal = pricingOptions.showDeals && entry.service.item?.introOffer == true
        row.setContent {
            AppTheme {
                CatalogListItemView(
                    title = title,
                    subtitle = subtitle,
                    price = price?.let(POSPaymentUtils.getCurrencyFormat()::format).orEmpty(),
                    isDeal = isDeal,
                    onClick = { listener?.onItemClicked(entry) },
                )
            }
        }
    }

    /**
     * Builds the subtitle from up to three parts, each only if it applies, joined with " · "; with
     * none it is an empty string.
     */
    private fun subtitle(service: CatalogItemOrPackageContainer): String {
        val parts = mutableListOf<String>()
        val sessions = service.item?.sessionCount
        if (displayOptions.showSessionCount && sessions != null) {
            // The session count picks the plural form and is also its format argument.
            parts += context.resources.getQuantityString(R.plurals.pos_sessions, sessions, sessions)
        }
        service.catalogPackage?.contractTemplate?.let {
            // The package's contract frequency and length in months, in that order.
            parts += context.getString(R.string.pos_contract_terms, it.frequency, it.durationMonths)
        }
        // Only when buying to book a visit and the booking note is switched on.
        if (forVisit && bookingOptions.showBookingNote) parts += context.getString(R.string.pos_books_after_purchase)
        return parts.joinToString(" · ")
    }

    private companion object {
        const val SERVICE = 0
        const val LOADING = 1
    }
}
