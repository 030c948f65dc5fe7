/*
 * Checks that booking breadcrumbs and simple breadcrumbs each reach the log as one formatted line:
 * the sanitized name, then the attributes in the order they are written. Robolectric's shadow log
 * captures what was written under the breadcrumb tag, and sent() reads those messages back in
 * order.
 */
package breadcrumbs

import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BookingBreadcrumbsTest {

    private fun sent(): List<String> = ShadowLog.getLogsForTag(NewRelicLog.TAG).map { it.msg }

    @Test
    fun `a booking breadcrumb reaches the sink sanitized, with its attributes`() {
        logBookingBreadcrumb(
            name = "Book Class",
            type = BreadcrumbType.FEATURE,
            region = "Class Detail",
            action = BreadcrumbActions.bookAction,
            status = "Succeeded",
            bookabilityStatus = bookabilityLabel(6),
            bookingForOther = true,
        )
        // Names and values come out in lower-case kebab-case, so Book Class becomes book-class.
        // The boolean stays as it is. The line also holds feature=booking, which no argument
        // passes.
        assertEquals(
            listOf(
                "breadcrumb book-class {bookabilityStatus=waitlistable, bookingForOther=true, feature=booking, " +
                    "action=book, status=succeeded, type=feature, region=class-detail}",
            ),
            sent(),
        )
    }

    @Test
    fun `missing values are named as missing, per breadcrumb type`() {
        // A screen view with no screen: the name becomes missing-screen-value and the view becomes
        // missing. The error message keeps its case and spaces, so it is not sanitized.
        logSimpleBreadcrumb(name = "Opened", type = BreadcrumbType.SCREEN_VIEW, errorMessage = "Timed out")
        // An interaction with a click source but no action: the source's label, sanitized, becomes
        // the view, and the action and the region are named as missing.
        logSimpleBreadcrumb(
            name = "Tapped",
            type = BreadcrumbType.INTERACTION,
            screen = ClickSource("home", "Next Visit"),
        )
        assertEquals(
            listOf(
                "breadcrumb missing-screen-value {errorMessage=Timed out, view=missing, type=screen_view, " +
                    "region=missing-region-value}",
                "breadcrumb tapped {action=missing-action-value, view=next-visit, type=interaction, " +
                    "region=missing-region-value}",
            ),
            sent(),
        )
    }
}
