/*
 * Shows at most one row, holding a horizontal carousel of videos. submitList replaces the list and
 * notifies the single position so the row appears, disappears or rebinds. The row's inner
 * VideoCardAdapter receives the whole list and forwards card taps to the click listener.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import video.Video

/** The library's first row: the newest videos across categories; no row while there are none. */
class NewVideosCategoryAdapter(
    private val videoClickListener: (Video) -> Unit,
) : RecyclerView.Adapter<NewVideosCategoryAdapter.ViewHolder>() {

    private var videos: List<Video> = emptyList()

    fun submitList(newVideos: List<Video>) {
        val hadRow = videos.isNotEmpty()
        videos = newVideos
        // Going from no videos to three inserts position 0, from three to five changes it, and
        // from five to none removes it; both lists empty sends no notification.
        when {
            hadRow && newVideos.isEmpty() -> notifyItemRemoved(0)
            !hadRow && newVideos.isNotEmpty() -> notifyItemInserted(0)
            newVideos.isNotEmpty() -> notifyItemChanged(0)
        }
    }

    /**
     * One row for any non-empty list, none otherwise.
     */
    override fun getItemCount(): Int = if (videos.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_category_row, parent, false), videoClickListener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The inner adapter gets the full current list on every bind.
        holder.videos.submitList(videos)
    }

    class ViewHolder(view: View, videoClickListener: (Video) -> Unit) : RecyclerView.ViewHolder(view) {
        val videos = VideoCardAdapter(R.layout.video_card, videoClickListener)

        /**
         * The row's title and hidden see-all link are set once per holder, since they never vary.
         */
        init {
            view.findViewById<TextView>(R.id.categoryName).setText(R.string.video_new_videos)
            view.findViewById<View>(R.id.seeAll).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.videoList).apply {
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = videos
            }
        }
    }
}
