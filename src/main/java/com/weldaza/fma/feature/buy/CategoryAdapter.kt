/*
 * Lists pricing categories as single text rows, one per CategoryItem submitted to this
 * ListAdapter, and hands the tapped row's item to the constructor callback. Diff lets the adapter
 * match rows by id and redraw them only when their data differs.
 */
package com.weldaza.fma.feature.buy

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import model.CategoryItem

/** The Buy tab's pricing categories; tapping one opens its options. */
class CategoryAdapter(private val onCategoryClick: (CategoryItem) -> Unit) :
    ListAdapter<CategoryItem, CategoryAdapter.ViewHolder>(Diff) {

    /**
     * The row layout's root must be a TextView, since onCreateViewHolder casts it.
     */
    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_category, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.name
        /**
         * The listener captures this bind's item, so a recycled row reports the item it was last
         * bound to.
         */
        holder.text.setOnClickListener { onCategoryClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<CategoryItem>() {
        override fun areItemsTheSame(oldItem: CategoryItem, newItem: CategoryItem) = oldItem.id == newItem.id
        /**
         * Content equality uses CategoryItem's equals, so a renamed category with the same id is
         * redrawn in place.
         */
        override fun areContentsTheSame(oldItem: CategoryItem, newItem: CategoryItem) = oldItem == newItem
    }
}
