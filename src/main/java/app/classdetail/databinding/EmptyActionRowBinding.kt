package app.classdetail.databinding

import android.view.View
import android.widget.TextView
import com.weldaza.centralymca.R

/** View binding of fragment_profile_empty_action_row. */
class EmptyActionRowBinding(val root: View) {
    val messageText: TextView = root.findViewById(R.id.messageText)
    val exploreLink: TextView = root.findViewById(R.id.exploreLink)
    companion object { fun bind(view: View) = EmptyActionRowBinding(view) }
}
