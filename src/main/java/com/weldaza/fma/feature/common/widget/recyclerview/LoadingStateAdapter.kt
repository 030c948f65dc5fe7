package com.weldaza.fma.feature.common.widget.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R

/** Whether a list is loading more of its items. */
enum class LoadingState { IDLE, LOADING }

/** A list's footer: a progress row while the list loads more items, nothing otherwise. */
class LoadingStateAdapter : RecyclerView.Adapter<LoadingStateAdapter.ViewHolder>() {

    private var loadingState = LoadingState.IDLE

    fun setLoadingState(state: LoadingState) {
        if (state == loadingState) return
        loadingState = state
        if (state == LoadingState.LOADING) notifyItemInserted(0) else notifyItemRemoved(0)
    }

    override fun getItemCount(): Int = if (loadingState == LoadingState.LOADING) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_loading, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
