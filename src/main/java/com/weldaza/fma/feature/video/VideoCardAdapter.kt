/*
 * Shows a list of videos in whichever layout it is built with, each view showing the thumbnail,
 * title, minutes and, where the layout has one, the instructor. ListAdapter compares each
 * submitted list with the previous one using VideoDiff and rebinds only the rows that changed.
 * Taps go to the listener given at construction.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.imaging.loadCenterCrop
import video.Video

/** Videos as cards ([R.layout.video_card], a row of a category) or rows ([R.layout.video_row], a category's list). */
class VideoCardAdapter(
    @LayoutRes private val layout: Int,
    private val videoClickListener: (Video) -> Unit,
) : ListAdapter<Video, VideoCardAdapter.ViewHolder>(VideoDiff) {

    /**
     * Inflates against the parent with attachToRoot false, since RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = getItem(position)
        holder.title.text = video.title
        holder.duration.text = holder.itemView.context.getString(R.string.video_duration_minutes, video.duration)
        // The ?. call skips the instructor when the inflated layout has no view with that id.
        holder.instructor?.text = holder.itemView.context.getString(R.string.video_with_instructor, video.instructor)
        holder.thumbnail.loadCenterCrop(video.thumbnailUrl, null, null)
        // Set on every bind so that a recycled holder reports the video it shows now, not the one
        // it showed before.
        holder.itemView.setOnClickListener { videoClickListener(video) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.videoThumbnail)
        val title: TextView = view.findViewById(R.id.videoTitle)
        val duration: TextView = view.findViewById(R.id.videoDuration)
        val instructor: TextView? = view.findViewById(R.id.videoInstructor)
    }

    private object VideoDiff : DiffUtil.ItemCallback<Video>() {
        override fun areItemsTheSame(oldItem: Video, newItem: Video) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem
    }
}
