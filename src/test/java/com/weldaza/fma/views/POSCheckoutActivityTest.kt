/*
 * Drives POSCheckoutActivity end to end against a local ApiServer, whose pos state holds carts,
 * saved cards, sales, passes and contracts. Each test signs in and opens checkout for a catalog
 * item or a package. It then waits for the totals priced from the server's cart before applying a
 * promo code, gift card, account credit or payment method, and checks both the screen and the
 * server. Checkout is declined until api.pos.acceptPayments() is called. For 3-D Secure, the test
 * completes the challenge on the server before delivering the custom-tab result. Activities
 * launched for a result are built by hand from the captured intent, and their results are fed back
 * with receiveResult.
 */
package com.weldaza.fma.views

import android.app.Dialog
import android.widget.EditText
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.ContractTemplate
import com.weldaza.centralymca.R
import com.weldaza.fma.awaitUntil
import host.ApiServer
import host.pos
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.preference.PreferenceManager

@RunWith(RobolectricTestRunner::class)
class POSCheckoutActivityTest {
    private val api = ApiServer.start()

    @After
    fun stop() = api.stop()

    /**
     * Calls signIn() before building the activity. The default item is id 12, "10 Class Pack", at
     * 120.00.
     */
    private fun openCheckout(item: CatalogItem = CatalogItem(12, "10 Class Pack", BigDecimal("120.00"))): POSCheckoutActivity {
        signIn()
        val intent = POSCheckoutActivity.createIntentForItem(RuntimeEnvironment.getApplication(), item, null, null, null)
        return Robolectric.buildActivity(POSCheckoutActivity::class.java, intent).setup().get()
    }

    /**
     * Taps the add control, waits for the newest alert dialog to show its dialog_input field,
     * types the text and confirms. runCatching turns "no dialog yet" into false, so the wait keeps
     * polling.
     */
    private fun POSCheckoutActivity.enter(addId: Int, text: String) {
        findViewById<android.view.View>(addId).performClick()
        awaitUntil { runCatching { latestAlertDialog().findViewById<EditText>(R.id.dialog_input) != null }.getOrDefault(false) }
        latestAlertDialog().apply {
            findViewById<EditText>(R.id.dialog_input)!!.setText(text)
            positive()
        }
    }

    @Test
    fun `choosing an option creates the cart and shows its totals`() {
        val activity = openCheckout()
        // The total is 120.00 plus 9.60 tax, which is 8%, giving 129.60. The wait covers creating
        // and pricing the server cart.
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        assertEquals("10 Class Pack", activity.text(R.id.text_cart))
        assertEquals("$120.00", activity.text(R.id.text_subtotal))
        assertEquals("$9.60", activity.text(R.id.text_tax))
        assertEquals(1, api.pos.carts.size)
    }

    @Test
    fun `a promo code lowers the total and removing it restores it`() {
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        activity.enter(R.id.text_add_promo_code, "SPRING10")
        // SPRING10 takes 12.00, which is 10%, off 120.00. The tax on 108.00 is 8.64, so the total
        // is 116.64.
        awaitUntil { activity.text(R.id.text_todays_total) == "$116.64" }
        assertEquals("-$12.00", activity.text(R.id.text_discount))
        assertTrue(activity.text(R.id.text_applied_promo_code).startsWith("SPRING10"))

        // Tapping the applied code removes it, and the total returns to 129.60.
        activity.findViewById<android.view.View>(R.id.layout_applied_promo_code).performClick()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
    }

    @Test
    fun `an unknown promo code is refused with a message`() {
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        activity.enter(R.id.text_add_promo_code, "NOPE")
        awaitUntil { "That promo code isn't valid" in activity.shownTexts() }
        assertEquals("$129.60", activity.text(R.id.text_todays_total))
    }

    @Test
    fun `a gift card and the account credit lower what the card is charged`() {
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        activity.enter(R.id.text_add_gc, "6001")
        // Gift card 6001 covers 25.00, taken off the taxed total: 129.60 − 25.00 = 104.60.
        awaitUntil { activity.text(R.id.text_todays_total) == "$104.60" }
        assertEquals("-$25.00", activity.text(R.id.text_gift_card))

        // Tapping the account balance opens a confirmation. Confirming applies 10.00 of credit:
        // 104.60 − 10.00 = 94.60.
        activity.findViewById<android.view.View>(R.id.layout_applied_account_balance).performClick()
        awaitUntil { runCatching { latestAlertDialog().isShowing }.getOrDefault(false) }
        latestAlertDialog().positive()
        awaitUntil { activity.text(R.id.text_todays_total) == "$94.60" }
        assertEquals("-$10.00", activity.text(R.id.text_account_credit))
        // Only the 94.60 remainder is set as the server cart's credit-card payment.
        val charged = api.pos.carts.values.single().payments.single { it.type == "CreditCard" }.amount
        assertEquals(BigDecimal("94.60"), charged)
    }

    @Test
    fun `an unknown gift card number is invalid`() {
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        activity.enter(R.id.text_add_gc, "9999")
        awaitUntil { "That gift card number is invalid" in activity.shownTexts() }
        assertEquals("$129.60", activity.text(R.id.text_todays_total))
    }

    @Test
    fun `a saved card is picked to pay`() {
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_payment_method) == "Card ending in 4242" }
        activity.findViewById<android.view.View>(R.id.text_change_payment_method).performClick()
        // The picker is only recorded as a started intent, so it is built from that intent here.
        val select = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, select.intent).setup().get()
        picker.shownTextView("Card ending in 4444").performClick()
        // Feeds the picker's result code and intent back to checkout.
        shadowOf(activity).receiveResult(select.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        awaitUntil { activity.text(R.id.text_payment_method) == "Card ending in 4444" }
        // 902 is the server id of the card ending 4444. The same id is preselected through the
        // last-used preference in the 3-D Secure test.
        assertEquals(902L, api.pos.carts.values.single().payments.single().id)

    }

    @Test
    fun `checkout is declined unless the payment processor accepts, then the sale completes`() {
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        // Payments are not yet accepted, so this first checkout fails and records no sale.
        activity.findViewById<android.view.View>(R.id.button_checkout).performClick()
        awaitUntil { "Payment failed" in activity.shownTexts() }
        assertTrue(api.pos.sales.isEmpty())

        api.pos.acceptPayments()
        // Dismisses the failure dialog before checkout is tried again.
        latestAlertDialog().positive()
        activity.findViewById<android.view.View>(R.id.button_checkout).performClick()
        awaitUntil { activity.isFinishing }
        assertEquals(555, shadowOf(activity).resultCode)
        assertEquals("10 Class Pack", shadowOf(activity).resultIntent.getStringExtra("ShoppingCart.ARG_PRODUCT_NAME"))
        // The sold pass is recorded under member 401.
        assertEquals(listOf("10 Class Pack"), api.pos.passes.getValue(401).map { it.name })
    }

    @Test
    fun `without a payment method checkout asks for a card, and the card added pays`() {
        // With the saved cards cleared, the cart has no payment method and the add-card prompt is
        // shown.
        api.pos.cards.clear()
        val activity = openCheckout()
        awaitUntil { activity.text(R.id.text_todays_total) == "$129.60" }
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.text_new_payment_method).visibility)
        activity.findViewById<android.view.View>(R.id.button_checkout).performClick()
        awaitUntil { "Add a card to pay the balance due." in activity.shownTexts() }
        latestAlertDialog().positive()
        val add = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddPaymentCardActivity::class.java.name, add.intent.component!!.className)
        val form = Robolectric.buildActivity(AddPaymentCardActivity::class.java, add.intent).setup().get()
        // This number differs from the accepted one only in its last digit, so the form rejects
        // it.
        form.findViewById<EditText>(R.id.card_number).setText("4111 1111 1111 1112")
        form.findViewById<EditText>(R.id.card_expiry).setText("12/40")
        form.findViewById<EditText>(R.id.card_name).setText("Alex Morgan")
        form.findViewById<android.view.View>(R.id.button_save_card).performClick()
        assertEquals("That card number isn't valid", form.text(R.id.card_error))
        form.findViewById<EditText>(R.id.card_number).setText("4111 1111 1111 1111")
        form.findViewById<android.view.View>(R.id.button_save_card).performClick()
        awaitUntil { form.isFinishing }
        shadowOf(activity).receiveResult(add.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        awaitUntil { "Your card was saved." in activity.shownTexts() }
        latestAlertDialog().positive()
        awaitUntil { activity.text(R.id.text_payment_method) == "Card ending in 1111" }
        // The cart's payment id points at the newly saved card, whose last four digits are 1111.
        assertEquals("1111", api.pos.cards.single { it.id == api.pos.carts.values.single().payments.single().id }.lastFour)
    }

    @Test
    fun `a card that needs 3-D Secure goes through the custom tab and checkout resumes on return`() {
        // Preselects card 902, which ends in 4444, and accepts payments, so the 3-D Secure
        // challenge is the only step left.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("pos.last_used_contract_payment_method", "CreditCard-902").commit()
        api.pos.acceptPayments()
        signIn()
        val controller = Robolectric.buildActivity(POSCheckoutActivity::class.java,
            POSCheckoutActivity.createIntentForItem(RuntimeEnvironment.getApplication(),
                CatalogItem(11, "Drop-in Class", BigDecimal("15.00")), null, null, null))
        val activity = controller.setup().get()
        // 15.00 plus 1.20 tax gives 16.20.
        awaitUntil { activity.text(R.id.text_payment_method) == "Card ending in 4444" && activity.text(R.id.text_todays_total) == "$16.20" }
        activity.findViewById<android.view.View>(R.id.button_checkout).performClick()
        awaitUntil { "Your bank needs you to confirm this payment." in activity.shownTexts() }
        latestAlertDialog().positive()
        val sca = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SCACustomTabActivity::class.java.name, sca.intent.component!!.className)

        // Completes the challenge on the server for the only cart before the custom tab's
        // RESULT_OK comes back.
        api.pos.completeSca(api.pos.carts.keys.single())
        shadowOf(activity).receiveResult(sca.intent, android.app.Activity.RESULT_OK, null)
        // Checkout picks up again on resume after the custom tab returns.
        controller.pause().resume()
        awaitUntil { "You're all set" in activity.shownTexts() }
        assertEquals(1, api.pos.sales.size)
        controller.pause().resume()
        // A second resume must not start checkout again. A plain Dialog still showing is taken as
        // a sign that it did.
        assertFalse("checkout sent again", ShadowDialog.getShownDialogs().any { it.isShowing && it.javaClass == Dialog::class.java })
    }

    @Test
    fun `a contract is submitted for the selected member and autopays from the card`() {
        signIn()
        val membership = CatalogPackage(51, "Monthly Membership", BigDecimal("49.00"), ContractTemplate("Monthly", 12))
        val intent = POSCheckoutActivity.createIntentForPackage(RuntimeEnvironment.getApplication(), membership, null, null, null)
        val activity = Robolectric.buildActivity(POSCheckoutActivity::class.java, intent).setup().get()
        // Waits until the server cart holds contract card 901 and the total reads 52.92, which is
        // 49.00 plus 3.92 tax (8%).
        awaitUntil { api.pos.carts.values.singleOrNull()?.contractCardId == 901L && activity.text(R.id.text_todays_total) == "$52.92" }
        assertEquals("u-401", api.pos.carts.values.single().contractClientId)
        assertEquals("Autopays $49.00 monthly for 12 months", activity.text(R.id.view_contract_details_summary))

        api.pos.acceptPayments()
        activity.findViewById<android.view.View>(R.id.button_checkout).performClick()
        awaitUntil { activity.isFinishing }
        // The submitted contract is recorded under member 401 with package 51.
        assertEquals(51L, api.pos.contracts.getValue(401).single().packageId)
    }
}
