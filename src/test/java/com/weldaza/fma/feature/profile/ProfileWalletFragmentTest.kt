/*
 * Tests the wallet screen, opened by navigating straight to its destination after sign-in, against
 * a local API server with preset payment and rewards data. The tests cover the listed cards,
 * balance and purchases, and deleting a card after the confirm dialog. They cover adding a card
 * from the empty row, where the add activity is built by hand from the captured intent and its
 * result is fed back. They also cover redeeming reward perks. Each test finishes by closing all
 * opened activities, then stopping the server.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.location.OpenedActivities
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.latestAlertDialog
import com.weldaza.fma.views.positive
import com.weldaza.fma.views.shownTextView
import com.weldaza.fma.views.shownTexts
import com.weldaza.fma.views.signIn
import host.ApiServer
import host.pos
import host.wallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileWalletFragmentTest {
    private val api = ApiServer.start()
    private val activities = OpenedActivities()

    @After
    fun stop() {
        activities.closeAll()
        api.stop()
    }

    private fun openWallet(): BottomNavigationActivity {
        signIn()
        val activity = activities.open(BottomNavigationActivity::class.java)
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.profileWallet)
        return activity
    }

    @Test
    fun `the wallet lists cards with expiry, the balance and purchases`() {
        val activity = openWallet()
        awaitUntil { "Visa ending 4242" in activity.shownTexts() }
        val texts = activity.shownTexts().toMutableList()
        // The list only lays out rows on screen, so texts gathered before and after scrolling to
        // row 6 are merged to cover both cards and purchases.
        activity.findViewById<RecyclerView>(R.id.wallet_list).scrollToPosition(6)
        awaitUntil { "Purchased Monthly membership" in activity.shownTexts() }
        texts += activity.shownTexts()
        // One card expires 08/29 and the other 01/24, which must be shown as expired, alongside
        // the location, balance and purchase amounts.
        listOf("Alex Morgan · Expires 08/29", "Alex Morgan · Expires 01/24", "Expired", "Central YMCA Downtown", "$10.00", "$49.00")
            .forEach { assertTrue(it, it in texts) }
    }

    @Test
    fun `deleting a card after confirming removes it on the server and from the list`() {
        val activity = openWallet()
        awaitUntil { "Visa ending 4242" in activity.shownTexts() }
        (activity.shownTextView("Visa ending 4242").parent.parent as View).findViewById<View>(R.id.trashCanImage).performClick()
        latestAlertDialog().positive()
        awaitUntil { "Visa ending 4242" !in activity.shownTexts() }
        // Only card 902 may remain on the server after the delete.
        assertEquals(listOf(902L), api.pos.cards.map { it.id })
    }

    @Test
    fun `with no card the empty row adds one, refusing a bad number`() {
        // Clearing the server's cards makes the wallet show its empty row with the Add card
        // action.
        api.pos.cards.clear()
        val activity = openWallet()
        awaitUntil { "No saved payment methods. Add a card to pay faster." in activity.shownTexts() }
        activity.shownTextView("Add card").performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val add = Robolectric.buildActivity(AddPaymentCardActivity::class.java, intent).setup().get()
        fun fill(number: String) {
            add.findViewById<EditText>(R.id.card_number).setText(number)
            add.findViewById<EditText>(R.id.card_expiry).setText("12/30")
            add.findViewById<EditText>(R.id.card_name).setText("Alex Morgan")
            add.findViewById<View>(R.id.button_save_card).performClick()
        }
        // The first number must be refused with a visible error and the activity kept open; the
        // second is accepted and the activity finishes.
        fill("4242424242424241")
        assertTrue(add.findViewById<android.widget.TextView>(R.id.card_error).text.isNotEmpty())
        fill("4242424242424242")
        awaitUntil { add.isFinishing }
        // Passes the add activity's own result intent back to the wallet so it reloads and lists
        // the new card.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        awaitUntil { "Alex Morgan · Expires 12/30" in activity.shownTexts() }
        // The server must keep only the last four digits of the saved card.
        assertEquals("4242", api.pos.cards.single().lastFour)
    }

    @Test
    fun `rewards redeem an affordable perk into a voucher and refuse a dearer one`() {
        val activity = openWallet()
        awaitUntil { "Rewards" in activity.shownTexts() }
        activity.shownTextView("Rewards").performClick()
        // The member starts with 500 points. The 1000-point perk is refused, and redeeming the
        // 200-point perk leaves 500 − 200 = 300.
        awaitUntil { "500 points" in activity.shownTexts() }
        activity.shownTextView("Free month · 1000 points").performClick()
        assertTrue("You don't have enough points for this perk." in activity.shownTexts())
        activity.shownTextView("Free smoothie · 200 points").performClick()
        awaitUntil { "300 points" in activity.shownTexts() }
        // The redeemed perk becomes a voucher whose code starts with the shown prefix.
        assertTrue(activity.shownTexts().any { it.startsWith("Free smoothie · PKV-1-") })
        assertEquals(300, api.wallet.points[401L])
    }
}
