/*
 * The events fall into three families under one sealed root, so a screen can match a BookingEvent
 * exhaustively: navigation after booking, cancelling or waitlist actions, livestream access, and
 * spot-picking outcomes.
 */
package events

import android.net.Uri
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import model.ClassItem

/** What the class detail asks its screen to do after the member's action. */
sealed class BookingEvent {
    /**
     * Screens or results to move to once an action on the class has been decided or has finished.
     */
    sealed class Navigation : BookingEvent() {
        data class ToBooking(val classItem: ClassItem) : Navigation()
        object Login : Navigation()
        data class ToBuy(val classItem: ClassItem) : Navigation()
        object CancelBooking : Navigation()
        object LateCancel : Navigation()
        object LeaveWaitlist : Navigation()
        data class OpenFitmetrix(val fitmetrixData: FitmetrixData) : Navigation()
        data class Waitlisted(val classItem: ClassItem) : Navigation()
        /**
         * A null spotNumber is the default, for a booking made without a picked spot.
         */
        data class Booked(val classItem: ClassItem, val hasOutlookCalendar: Boolean, val spotNumber: String? = null) : Navigation()
        object Cancelled : Navigation()
        object LeftWaitlist : Navigation()
    }

    /**
     * Whether the livestream can be joined: not yet, open at url, or over.
     */
    sealed class LiveStream : BookingEvent() {
        object TooEarly : LiveStream()
        data class Open(val url: Uri) : LiveStream()
        object Ended : LiveStream()
    }

    sealed class Spot : BookingEvent() {
        /**
         * Carries the TryAgain to send when the member retries picking, along with the class to
         * fall back to.
         */
        data class NotAvailable(val pickASpot: TryAgain, val classItem: ClassItem, val hasOutlookCalendar: Boolean) : Spot()
        data class Full(val classItem: ClassItem?) : Spot()
        data class Changed(val spotNumber: String) : Spot()
        data class Waitlist(val classItem: ClassItem?) : Spot()
        /** Pick a spot (again) in the class [classConfiguration] configures. */
        data class TryAgain(val classConfiguration: ClassConfiguration, val spacePackageId: String, val classInstanceId: String) : Spot()
    }
}

/** The class's Fitmetrix page. */
data class FitmetrixData(val url: Uri)
