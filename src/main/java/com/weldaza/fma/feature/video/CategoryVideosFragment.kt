/*
 * Lists one category's videos. The view model loads them by the category id argument, the fragment
 * renders each Result, and tapping a card navigates to that video's detail. A success fills the
 * list, titles the toolbar from the category, and shows a message only for an empty list. A
 * failure shows an error message.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.navigation.setupToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import video.VideoCategory

/** A category's videos as a list; a tap opens the video. */
class CategoryVideosFragment : Fragment(R.layout.fragment_category_videos) {

    private val viewModel by viewModel<CategoryVideosViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setupToolbar(findNavController())
        val message = view.findViewById<TextView>(R.id.categoryMessage)
        // Rows use the video_row layout, and a tap navigates by the tapped video's id.
        val adapter = VideoCardAdapter(R.layout.video_row) { video ->
            findNavController().navigate(VideoNavDirections.toVideoDetail(videoId = video.id))
        }
        view.findViewById<RecyclerView>(R.id.categoryVideoList).adapter = adapter
        viewModel.videos.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    val videos = result.value
                    adapter.submitList(videos)
                    (videos.firstOrNull()?.category as? VideoCategory.Named)?.let { view.findViewById<Toolbar>(R.id.toolbar).title = it.name }
                    // The empty message is set on each success but stays hidden unless the list is
                    // empty.
                    message.setText(R.string.video_category_empty)
                    message.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
                }
                is Result.Failure -> {
                    message.setText(R.string.generic_error_message_header)
                    message.visibility = View.VISIBLE
                }
            }
        }
        // Loads only on first creation, and the fragment must be created with the category id
        // argument. After recreation, the observer above receives the view model's last value.
        if (savedInstanceState == null) viewModel.load(requireArguments().getString(VideoNavDirections.ARG_CATEGORY_ID)!!)
    }
}
