/*
 * Builds the NavDirections the Videos tab hands to its NavController, each one an action id paired
 * with its argument Bundle.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationStartArgs

/** Where the Videos tab navigates (res/xml/nav_graph.xml's actions from video_nav), with their arguments. */
object VideoNavDirections {

    /**
     * Actions without arguments get an empty Bundle.
     */
    private class Directions(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

    /**
     * A String, unlike the numeric video id.
     */
    const val ARG_CATEGORY_ID = "categoryId"
    /**
     * Stored as a Long, and VideoDetailFragment reads it back with getLong under this same key.
     */
    const val ARG_VIDEO_ID = "videoId"

    /**
     * The start mode goes in through the Bundle that AuthenticationStartArgs builds, not under a
     * key defined here.
     */
    fun toAuthentication(startMode: AuthenticationActivity.StartMode): NavDirections =
        Directions(R.id.action_video_to_authentication, AuthenticationStartArgs(startMode).toBundle())

    fun toCategoryVideos(categoryId: String): NavDirections =
        Directions(R.id.action_video_to_categoryVideos, bundleOf(ARG_CATEGORY_ID to categoryId))

    fun toVideoDetail(videoId: Long): NavDirections =
        Directions(R.id.action_video_to_videoDetail, bundleOf(ARG_VIDEO_ID to videoId))

    fun toLocationSelector(): NavDirections = Directions(R.id.action_video_to_locationSelector)

    /** The buy flow, where the member buys access to the video library. */
    fun toBuy(): NavDirections = Directions(R.id.action_video_to_buy)
}
