/*
 * Lays out the library as vertical rows, one per category, each with a header and its own
 * horizontal strip of video cards. submitList keeps a PagedCategories when it is given one.
 * Binding a row near the end then calls loadAround, whose loadMore publishes a longer list.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.video.data.CategoryWithVideos
import video.Video
import video.VideoCategory

/**
 * The library's categories, each a row with its name (opens the category) and its first videos; a list of
 * [PagedCategories] loads its next page as its last rows are shown.
 */
class VideoCategoriesAdapter(
    private val categoryClickListener: (VideoCategory.Named) -> Unit,
    private val videoClickListener: (Video) -> Unit,
) : ListAdapter<CategoryWithVideos, VideoCategoriesAdapter.ViewHolder>(CategoryDiff) {

    private var pagedList: PagedCategories? = null

    override fun submitList(list: List<CategoryWithVideos>?) {
        pagedList = list as? PagedCategories
        // The differ gets a plain copy. A list that is not a PagedCategories, or null, leaves
        // pagedList null and turns paging off.
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_category_row, parent, false), videoClickListener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.category.name
        holder.header.setOnClickListener { categoryClickListener(item.category) }
        holder.videos.submitList(item.videos)
        // With 10 rows and more to come, binding position 8 or 9 reaches size minus 2 and asks for
        // the next page.
        pagedList?.loadAround(position)
    }

    class ViewHolder(view: View, videoClickListener: (Video) -> Unit) : RecyclerView.ViewHolder(view) {
        val header: View = view.findViewById(R.id.categoryHeader)
        val name: TextView = view.findViewById(R.id.categoryName)
        /**
         * Each holder keeps one card adapter for its whole life. Binding another category only
         * submits that category's videos to it.
         */
        val videos = VideoCardAdapter(R.layout.video_card, videoClickListener)

        init {
            view.findViewById<RecyclerView>(R.id.videoList).apply {
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = videos
            }
        }
    }

    /**
     * Rows match by category id. Contents match through the data class equals, which compares the
     * category and its whole video list.
     */
    private object CategoryDiff : DiffUtil.ItemCallback<CategoryWithVideos>() {
        override fun areItemsTheSame(oldItem: CategoryWithVideos, newItem: CategoryWithVideos) =
            oldItem.category.id == newItem.category.id

        override fun areContentsTheSame(oldItem: CategoryWithVideos, newItem: CategoryWithVideos) = oldItem == newItem
    }
}
