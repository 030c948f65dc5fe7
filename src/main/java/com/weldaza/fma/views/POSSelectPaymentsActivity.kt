/*
 * Lists the credit cards from a PaymentState passed in the intent and returns that state once a
 * card is tapped. The state travels as a Bundle both ways under EXTRA_PAYMENT_STATE. Leaving by
 * the back button sets no result, so the caller gets RESULT_CANCELED.
 */
package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setBackNavigation
import com.weldaza.fma.util.PaymentState

/** The member's saved cards: the one tapped pays the checkout's balance; the updated state goes back. */
class POSSelectPaymentsActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_select_payments)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.select_payment_title)
            setBackNavigation { finish() }
        }
        // The state is rebuilt from the intent's bundle each time the screen is created.
        val state = PaymentState(intent.getBundleExtra(EXTRA_PAYMENT_STATE))
        val selected = state.cartPayments?.getSavedPaymentMethods().orEmpty()
        val list = findViewById<LinearLayout>(R.id.payment_methods_list)
        // Only credit cards get a row, and cards already among the cart's payments are shown
        // selected.
        state.paymentMethods.orEmpty().filter { it.isCreditCard() }.forEach { card ->
            val row = layoutInflater.inflate(R.layout.row_payment_method, list, false) as TextView
            row.text = getString(R.string.pos_card_format, card.cardLastFour)
            row.isSelected = card in selected
            row.setOnClickListener {
                // addPaymentMethod replaces any card already paying and shares the total out
                // again, so the tapped card pays what the balances leave.
                state.cartPayments.addPaymentMethod(card)
                setResult(RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_STATE, state.toBundle()))
                finish()
            }
            list.addView(row)
        }
    }

    companion object {
        const val EXTRA_PAYMENT_STATE = "POSSelectPaymentsActivity.EXTRA_PAYMENT_STATE"

        @JvmStatic
        fun newIntent(context: Context, state: PaymentState): Intent =
            Intent(context, POSSelectPaymentsActivity::class.java).putExtra(EXTRA_PAYMENT_STATE, state.toBundle())
    }
}
