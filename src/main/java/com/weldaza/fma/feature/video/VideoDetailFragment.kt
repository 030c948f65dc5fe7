/*
 * Shows one video, chosen by the video id in the fragment's arguments. The view model loads it
 * once, and its LiveData hands the Result to the observer here. The observer fills the views on
 * success or shows a generic error message on failure.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.imaging.loadCenterCrop
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A video's detail: thumbnail, title, length, instructor and description. */
class VideoDetailFragment : Fragment(R.layout.fragment_video_detail) {

    private val viewModel by viewModel<VideoDetailViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setupToolbar(findNavController())
        viewModel.video.observe(viewLifecycleOwner) { result ->
            val message = view.findViewById<TextView>(R.id.videoDetailMessage)
            // On failure the other views keep whatever they showed before, and only the message
            // appears.
            when (result) {
                is Result.Success -> {
                    val video = result.value
                    view.findViewById<TextView>(R.id.videoDetailTitle).text = video.title
                    view.findViewById<TextView>(R.id.videoDetailDescription).text = video.description
                    view.findViewById<TextView>(R.id.videoDetailDuration).text = getString(R.string.video_duration_minutes, video.duration)
                    view.findViewById<TextView>(R.id.videoDetailInstructor).text = getString(R.string.video_with_instructor, video.instructor)
                    view.findViewById<ImageView>(R.id.videoDetailThumbnail).loadCenterCrop(video.thumbnailUrl, null, null)
                    // Hides an error message left over from an earlier failed result.
                    message.visibility = View.GONE
                }
                is Result.Failure -> {
                    message.setText(R.string.generic_error_message_header)
                    message.visibility = View.VISIBLE
                }
            }
        }
        // Loads only on first creation. After a configuration change the view model survives, and
        // its LiveData gives the last Result to the new observer. A missing id key reads as 0.
        if (savedInstanceState == null) viewModel.load(requireArguments().getLong(VideoNavDirections.ARG_VIDEO_ID))
    }
}
