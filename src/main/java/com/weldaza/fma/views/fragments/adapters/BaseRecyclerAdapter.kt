package com.weldaza.fma.views.fragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over items of type [T]: subclasses give each view type its layout, holder and binding. */
abstract class BaseRecyclerAdapter<T>(private val context: Context, items: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** An item of the list was tapped. */
    fun interface CatalogListener<T> {
        fun onItemClicked(item: T?)
    }

    open inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    protected val items: MutableList<T> = ArrayList(items)

    fun getContext(): Context = context

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    @LayoutRes
    protected abstract fun getItemLayoutId(itemViewType: Int): Int

    protected abstract fun createViewHolder(itemViewType: Int, view: View): RecyclerView.ViewHolder

    protected abstract fun onBindViewHolder(position: Int, holder: RecyclerView.ViewHolder, itemViewType: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createViewHolder(viewType, LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(position, holder, getItemViewType(position))
}
