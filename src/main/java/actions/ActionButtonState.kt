package actions

import com.weldaza.fma.feature.home.presentation.VisitStatus
import domain.CancellationPolicy

/** The action a schedule row's button offers, with its [label]. */
sealed class ActionButtonState(val label: String) {
    /** An action on a visit in [status]. */
    sealed class Enabled(val status: VisitStatus, label: String) : ActionButtonState(label)
    class Cancel(val cancellabilityStatus: CancellationPolicy, label: String, status: VisitStatus) : Enabled(status, label)
    class Rate(label: String) : ActionButtonState(label)
    class Review(label: String) : ActionButtonState(label)
    class Livestream(val livestreamUri: String, label: String) : ActionButtonState(label)
    object None : ActionButtonState("")
}
