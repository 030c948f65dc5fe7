/*
 * Converts a What's Hot label into display text, using localized string resources for the fixed
 * label kinds.
 */
package app.home.mapping

import android.content.Context
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel

/**
 * Custom is the only branch that is not localized: it shows its own title as given.
 */
fun WhatsHotLabel.toLabelText(context: Context): String = when (this) {
    is WhatsHotLabel.Updates ->
        context.getString(R.string.updates)

    is WhatsHotLabel.Promotions ->
        context.getString(R.string.promotions)

    is WhatsHotLabel.News ->
        context.getString(R.string.news)

    is WhatsHotLabel.Stories ->
        context.getString(R.string.stories)

    is WhatsHotLabel.WorkoutOfTheDay ->
        context.getString(R.string.workout_of_the_day)

    is WhatsHotLabel.Custom ->
        title
}
