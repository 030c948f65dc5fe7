/*
 * A text view that shows one line built from a contract template: the autopay amount as currency
 * in the given locale, the template's frequency in lower case, and its duration in months.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.pos.packages.ContractTemplate
import com.weldaza.centralymca.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** A contract's terms in a line: what it autopays, how often and for how long. */
class MiniContractSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setContractTemplate(
        template: ContractTemplate?,
        autopayPrice: BigDecimal,
        locale: Locale,
        configuration: PaymentConfiguration?,
    ) {
        val format = NumberFormat.getCurrencyInstance(locale)
        // The locale sets the number style and the configuration's currency code replaces the
        // currency. With Locale.US and EUR, for example, the amount uses US grouping with the euro
        // symbol.
        configuration?.let { format.currency = Currency.getInstance(it.currencyCode) }
        // A null template sets the text to null, which clears it.
        text = template?.let {
            context.getString(R.string.contract_summary, format.format(autopayPrice), it.frequency.lowercase(locale), it.durationMonths)
        }
    }
}
