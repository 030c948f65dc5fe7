/*
 * Shows the checkout's amounts as rows of the view_totals_row layout. setTotals formats each
 * amount as currency, marks deducted amounts with a minus sign and hides optional rows that have
 * nothing to show. setInfoIcon adds or removes an icon after the Today's total label, and the
 * label is exposed so a caller can attach the tap handling for that icon.
 */
package com.weldaza.fma.views.widgets.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.weldaza.centralymca.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** The checkout's totals: subtotal, discount, tax, account credit and gift card, and today's total. */
class TotalsRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val todaysTotalLabel: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_totals_row, this, true)
        todaysTotalLabel = findViewById(R.id.text_todays_total_label)
    }

    fun setTotals(
        todaysTotal: BigDecimal,
        subtotal: BigDecimal,
        tax: BigDecimal,
        discount: BigDecimal,
        accountCredit: BigDecimal,
        giftCard: BigDecimal,
        configuration: PaymentConfiguration?,
    ) {
        // The number style is fixed to Locale.US; only the currency follows the configuration's
        // code, so grouping and decimals stay US-style.
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        configuration?.let { format.currency = Currency.getInstance(it.currencyCode) }
        // A row shows if always is set or its amount is above zero, and deducted amounts get a
        // leading minus. For example, a discount of 5 shows as -$5.00 and a discount of 0 hides
        // the row. Subtotal, tax and today's total show even at 0. A hidden row still has its text
        // set.
        fun row(rowId: Int, valueId: Int, amount: BigDecimal, deducted: Boolean, always: Boolean = false) {
            findViewById<View>(rowId).visibility = if (always || amount.signum() > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(valueId).text = (if (deducted) "-" else "") + format.format(amount)
        }
        row(R.id.row_subtotal, R.id.text_subtotal, subtotal, false, always = true)
        row(R.id.row_discount, R.id.text_discount, discount, true)
        row(R.id.row_tax, R.id.text_tax, tax, false, always = true)
        row(R.id.row_account_credit, R.id.text_account_credit, accountCredit, true)
        row(R.id.row_gift_card, R.id.text_gift_card, giftCard, true)
        row(R.id.row_todays_total, R.id.text_todays_total, todaysTotal, false, always = true)
    }

    /** An info icon after "Today's total" when it needs explaining (tap for the explanation). */
    fun setInfoIcon(show: Boolean) {
        // The arguments are start, top, end, bottom, so only the end drawable is set and the
        // others are cleared; being relative, the icon follows the layout direction. Passing false
        // removes the icon.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            todaysTotalLabel, null, null, if (show) context.getDrawable(R.drawable.ic_info) else null, null,
        )
    }

    fun getTodaysTotalLabel(): TextView = todaysTotalLabel
}
