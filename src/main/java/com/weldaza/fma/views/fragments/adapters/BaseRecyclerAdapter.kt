package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over items of type [T]: subclasses give each view type its layout, holder and binding.
 * With a [HeaderTextProvider], the items are shown in sections under a header row each ([HEADER_VIEW_TYPE], the
 * provider's text in [headerLayoutId]'s [headerTextViewId]); with an [getEmptyMessage], an empty list shows it
 * in a row of its own ([EMPTY_VIEW_TYPE]). Taps on an enabled item row go to the [setOnItemClickListener] listener.
 */
abstract class BaseRecyclerAdapter<T>(val context: Context, items: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /** An item of the list was tapped. */
    fun interface CatalogListener<T> {
        fun onItemClicked(item: T?)
    }

    /** The header of the section an item belongs to. */
    fun interface HeaderTextProvider<T> {
        fun getHeaderText(item: T): String
    }

    open inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** A section header row; [getActionIconView] is its action icon, if it has one. */
    open inner class BaseHeaderViewHolder(view: View) : BaseViewHolder(view) {
        open fun getActionIconView(): View? = null
    }

    /**
     * The list shows rows, not items: item rows mixed with header rows, or the empty row. A
     * position is therefore a row index, not an index into items.
     */
    private sealed class Row<out T> {
        class Header(val text: String) : Row<Nothing>()
        class Item<T>(val item: T) : Row<T>()
        object Empty : Row<Nothing>()
    }

    @LayoutRes
    private var headerLayoutId = 0

    @IdRes
    private var headerTextViewId = 0
    private var headerTextProvider: HeaderTextProvider<T>? = null
    private var itemClickListener: CatalogListener<T>? = null
    private var showHeaders = true

    /** The items before filtering. */
    private val allItems: MutableList<T> = ArrayList(items)

    /**
     * These are the items shown after filtering. Changing them directly leaves allItems as it was.
     */
    protected val items: MutableList<T> = ArrayList(items)

    constructor(context: Context, items: List<T>, headerTextProvider: HeaderTextProvider<T>?) : this(context, items) {
        this.headerTextProvider = headerTextProvider
    }

    constructor(
        context: Context,
        @LayoutRes headerLayoutId: Int,
        @IdRes headerTextViewId: Int,
        items: List<T>,
        headerTextProvider: HeaderTextProvider<T>?,
    ) : this(context, items, headerTextProvider) {
        this.headerLayoutId = headerLayoutId
        this.headerTextViewId = headerTextViewId
    }

    /**
     * Rows are rebuilt on every call, so positions always match the current items and headers, and
     * each call walks the whole list.
     */
    private fun rows(): List<Row<T>> {
        // An empty list shows one message row when getEmptyMessage gives one, and no rows
        // otherwise.
        if (items.isEmpty()) return if (getEmptyMessage() != null) listOf(Row.Empty) else emptyList()
        // Headers appear only when there is a provider and showHeaders is on.
        val provider = headerTextProvider?.takeIf { showHeaders } ?: return items.map { Row.Item(it) }
        val rows = mutableListOf<Row<T>>()
        var header: String? = null
        for (item in items) {
            val text = provider.getHeaderText(item)
            // A header starts wherever the text differs from the previous item's, so items should
            // be grouped by header. A, A, B, A gives headers A, B, A.
            if (text != header) {
                rows += Row.Header(text)
                header = text
            }
            rows += Row.Item(item)
        }
        return rows
    }

    /** The item shown at [position]; null on a header or message row. */
    fun getItem(position: Int): T? = (rows().getOrNull(position) as? Row.Item<T>)?.item

    override fun getItemCount(): Int = rows().size

    /**
     * Every item row is type 0 unless a subclass overrides this.
     */
    override fun getItemViewType(position: Int): Int = when (rows().getOrNull(position)) {
        is Row.Header -> HEADER_VIEW_TYPE
        is Row.Empty -> EMPTY_VIEW_TYPE
        else -> 0
    }

    fun setOnItemClickListener(listener: CatalogListener<T>?) {
        itemClickListener = listener
    }

    /** Whether the item row at [position] takes taps. */
    open fun isItemEnabled(position: Int): Boolean = getItem(position) != null

    /** The message of an empty list; none shows no row. */
    protected open fun getEmptyMessage(): CharSequence? = null

    /** The items a filter keeps (all, unless a subclass filters). */
    protected open fun filterByStaff(source: ArrayList<T>): ArrayList<T> = source

    /** Shows the items the filter keeps. */
    protected fun applyFilter() {
        // Filtering starts from allItems rather than what is shown, so each filter starts afresh.
        // It doesn't notify; publishResults does.
        val kept = filterByStaff(ArrayList(allItems))
        items.clear()
        items.addAll(kept)
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The constraint is not used; filterByStaff alone decides what stays.
            applyFilter()
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }

    /**
     * Takes effect at the next notify; nothing is notified here.
     */
    fun setShowHeaders(show: Boolean) {
        showHeaders = show
    }

    /** Takes the item shown at [position] out of the list. */
    fun removeItemAt(position: Int): T = getItem(position)!!.also { items.remove(it) }

    /**
     * Uses the provider even while headers are hidden; the result is empty without a provider.
     */
    fun getItemsForHeader(header: String): List<T> = items.filter { headerTextProvider?.getHeaderText(it) == header }

    /**
     * Added to both lists so the item survives filtering. Nothing is notified.
     */
    fun addItem(item: T) {
        items.add(item)
        allItems.add(item)
    }

    /**
     * Renamed on the JVM because a subclass's addAll over another list type would erase to the
     * same signature.
     */
    @JvmName("addAllItems")
    fun addAll(newItems: List<T>) {
        items.addAll(newItems)
        allItems.addAll(newItems)
        notifyDataSetChanged()
    }

    protected open fun createHeaderViewHolder(convertView: View): BaseHeaderViewHolder = BaseHeaderViewHolder(convertView)

    fun clear() {
        items.clear()
        allItems.clear()
        notifyDataSetChanged()
    }

    @LayoutRes
    protected abstract fun getItemLayoutId(itemViewType: Int): Int

    protected abstract fun createViewHolder(itemViewType: Int, view: View): RecyclerView.ViewHolder

    protected abstract fun onBindViewHolder(position: Int, holder: RecyclerView.ViewHolder, itemViewType: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            HEADER_VIEW_TYPE -> createHeaderViewHolder(inflater.inflate(headerLayoutId, parent, false))
            EMPTY_VIEW_TYPE -> BaseViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false))
            else -> createViewHolder(viewType, inflater.inflate(getItemLayoutId(viewType), parent, false)).also { holder ->
                if (itemClickListener != null) holder.itemView.setOnClickListener { row ->
                    val position = holder.bindingAdapterPosition
                    // The position is read at tap time because the holder may have moved.
                    // NO_POSITION means the holder is no longer bound to a row.
                    if (row.isEnabled && position != RecyclerView.NO_POSITION && isItemEnabled(position)) {
                        itemClickListener?.onItemClicked(getItem(position))
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and empty rows are bound here. Item rows go to the subclass with the row
        // position, which is not an index into items.
        when (val row = rows().getOrNull(position)) {
            is Row.Header -> holder.itemView.findViewById<TextView>(headerTextViewId).text = row.text
            is Row.Empty -> holder.itemView.findViewById<TextView>(android.R.id.text1).text = getEmptyMessage()
            else -> onBindViewHolder(position, holder, getItemViewType(position))
        }
    }

    companion object {
        /**
         * Negative so they can't clash with item types such as 0.
         */
        const val HEADER_VIEW_TYPE = -55
        const val EMPTY_VIEW_TYPE = -56
    }
}
