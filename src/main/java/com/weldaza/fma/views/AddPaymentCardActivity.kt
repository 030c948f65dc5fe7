/*
 * Checks a card typed by the member and, when it passes, saves it through MBSalesApi. save reads
 * the three fields and shows only the first problem found. Otherwise it sends the card: success
 * returns it as JSON with RESULT_OK, and failure keeps the screen open with an error.
 */
package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mindbodyonline.android.api.sales.MBSalesApi
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setBackNavigation
import json.JsonHelper
import java.time.YearMonth

/**
 * Adds a card: number, expiry (MM/YY) and name on the card, checked here, then saved on the server. The
 * saved card (masked) goes back to the caller as JSON under "ADD_CARD_EXTRA".
 */
class AddPaymentCardActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment_card)
        findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(if (intent.getBooleanExtra(EXTRA_FROM_WALLET, false)) R.string.add_card else R.string.add_card_title)
            setBackNavigation { finish() }
        }
        findViewById<Button>(R.id.button_save_card).setOnClickListener { save() }
    }

    private fun save() {
        // All whitespace is dropped, so a number typed in groups of four is checked as one run of
        // digits.
        val number = findViewById<EditText>(R.id.card_number).text.toString().filter { !it.isWhitespace() }
        val expiry = findViewById<EditText>(R.id.card_expiry).text.toString().trim()
        val name = findViewById<EditText>(R.id.card_name).text.toString().trim()
        val error = findViewById<TextView>(R.id.card_error)
        // The checks run in order, so an expiry or name problem shows only once the number passes.
        val problem = when {
            !isValidNumber(number) -> R.string.error_card_number
            !isValidExpiry(expiry) -> R.string.error_card_expiry
            name.isEmpty() -> R.string.error_card_name
            else -> null
        }
        if (problem != null) {
            error.setText(problem)
            return
        }
        // The old message is cleared before sending, so a failure shows only its own.
        error.text = null
        // The same activity is given to cancelAll in onDestroy, for requests still pending when
        // the screen goes.
        MBSalesApi.addCard(mapOf("number" to number, "expiry" to expiry, "name" to name), this, { card ->
            setResult(RESULT_OK, Intent().putExtra("ADD_CARD_EXTRA", JsonHelper.toJson(card)))
            finish()
        }) { error.setText(R.string.error_card_not_saved) }
    }

    override fun onDestroy() {
        super.onDestroy()
        MBSalesApi.cancelAll(this)
    }

    companion object {
        private const val EXTRA_FROM_WALLET = "AddPaymentCardActivity.FROM_WALLET"

        /** Luhn's check over 13 to 19 digits. */
        fun isValidNumber(number: String): Boolean =
            number.length in 13..19 && number.all(Char::isDigit) &&
                number.reversed().mapIndexed { i, c ->
                    val d = c - '0'
                    // Counting from the last digit, every second digit is doubled, and 9 is taken
                    // off when the double passes 9: a 7 gives 14, then 5. The number passes when
                    // the sum is a multiple of 10.
                    if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
                }.sum() % 10 == 0

        /** MM/YY, this month or later. */
        fun isValidExpiry(expiry: String): Boolean {
            // matchEntire needs exactly two digits, a slash and two digits, so a one-digit month
            // or a four-digit year fails.
            val match = Regex("(\\d{2})/(\\d{2})").matchEntire(expiry) ?: return false
            val month = match.groupValues[1].toInt()
            if (month !in 1..12) return false
            // The year is 2000 plus YY, and the current month still passes, since only months
            // before it fail.
            return !YearMonth.of(2000 + match.groupValues[2].toInt(), month).isBefore(YearMonth.now())
        }

        @JvmStatic
        fun newIntent(context: Context, configuration: PaymentConfiguration?, fromWallet: Boolean): Intent =
            Intent(context, AddPaymentCardActivity::class.java).putExtra(EXTRA_FROM_WALLET, fromWallet)
    }
}
