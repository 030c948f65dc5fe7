/*
 * View holders for the profile schedule, each looking up its views by id once in its constructor.
 * The fields are non-null, so a missing id throws when the holder is created. The two visit row
 * types share the open VisitRowBinding for the common fields and each adds its own, and each bind
 * just wraps the given view.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.weldaza.centralymca.R

/** View bindings of the profile schedule's layouts (fragment_profile_schedule and its rows). */
class FragmentProfileScheduleBinding(val root: View) {
    val rvVisits: RecyclerView = root.findViewById(R.id.rvVisits)
    /**
     * The root itself is the swipe-refresh layout; the cast throws if it is not.
     */
    val srLiveWorkoutsSchedule = root as SwipeRefreshLayout
    companion object { fun bind(view: View) = FragmentProfileScheduleBinding(view) }
}

class HeaderRowBinding(val root: View) {
    val rightIcon: View = root.findViewById(R.id.rightIcon)
    companion object { fun bind(view: View) = HeaderRowBinding(view) }
}

/**
 * This class has no bind of its own; PreviousVisitRowBinding and UpcomingVisitRowBinding extend it
 * and add theirs.
 */
open class VisitRowBinding(val root: View) {
    val dateText: TextView = root.findViewById(R.id.dateText)
    val timeText: TextView = root.findViewById(R.id.timeText)
    val timeZone: TextView = root.findViewById(R.id.timeZone)
    val durationText: TextView = root.findViewById(R.id.durationText)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val staffName: TextView = root.findViewById(R.id.staffName)
    val staffBadge: View = root.findViewById(R.id.staffBadge)
    val locationText: TextView = root.findViewById(R.id.locationText)
    val spotIcon: ImageView = root.findViewById(R.id.spotIcon)
    val spotName: TextView = root.findViewById(R.id.spotName)
    val actionButton: Button = root.findViewById(R.id.actionButton)
}

/**
 * Adds the rating bar and the metrics button to the shared visit fields.
 */
class PreviousVisitRowBinding(root: View) : VisitRowBinding(root) {
    val ratingBar: RatingBar = root.findViewById(R.id.ratingBar)
    val viewMetricsActionButton: Button = root.findViewById(R.id.view_metrics_action_button)
    companion object { fun bind(view: View) = PreviousVisitRowBinding(view) }
}

/**
 * Adds the extra info text and icon, the secondary action, and progress bars for the primary and
 * secondary actions.
 */
class UpcomingVisitRowBinding(root: View) : VisitRowBinding(root) {
    val additionalInfoText: TextView = root.findViewById(R.id.additionalInfoText)
    val additionalInfoIcon: View = root.findViewById(R.id.additionalInfoIcon)
    val secondaryAction: MaterialButton = root.findViewById(R.id.secondaryAction)
    val secondaryProgressBar: ProgressBar = root.findViewById(R.id.secondaryProgressBar)
    val primaryProgressBar: ProgressBar = root.findViewById(R.id.primaryProgressBar)
    companion object { fun bind(view: View) = UpcomingVisitRowBinding(view) }
}
