package profilechange

import com.weldaza.fma.feature.profile.domain.PublishedProfileChanges
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.CompletableDeferred

/** What the profile editor is asked to do with the member's pending changes. */
sealed class PendingProfileChangeIntention {
    class Add(val fn: (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState) : PendingProfileChangeIntention()
    object Validate : PendingProfileChangeIntention()
    class Publish(val deferred: CompletableDeferred<PublishedProfileChanges>) : PendingProfileChangeIntention()
}
