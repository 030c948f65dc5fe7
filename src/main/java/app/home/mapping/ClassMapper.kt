/*
 * Converts class data into a Video, copying id, title, duration, thumbnail, url, category and
 * rating; other fields get zeros, empty strings or the current time.
 */
package app.home.mapping

import domain.ClassData
import video.Video
import video.VideoCategory
import java.util.Date

fun ClassData.toClassModel() = Video(
    id,
    0L,
    title,
    "",
    Date(),
    Date(),
    0,
    duration,
    "",
    thumbnailUrl,
    "",
    0,
    0,
    0f,
    url,
    VideoCategory.Named(
        "",
        category,
        ""
    ),
    rating
)
