/*
 * Maps wallet data to the profile's display items: account balances, payment methods, empty-state
 * rows, purchases, and whether the purchase-passes link is hidden. The three mapper objects hold
 * no state and read only their arguments and resources.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.profile.presentation.AccountBalanceItem
import com.weldaza.fma.feature.profile.presentation.EmptyActionItem
import com.weldaza.fma.feature.profile.presentation.EmptyActionLabel
import com.weldaza.fma.feature.profile.presentation.PassesViewConfig
import com.weldaza.fma.feature.profile.presentation.PaymentMethodItem
import com.weldaza.fma.feature.profile.presentation.ProfilePaymentMethodItemState
import com.weldaza.fma.feature.profile.presentation.PurchaseItem
import h1.GymSettings
import java.text.NumberFormat
import java.time.YearMonth
import java.util.Locale

object PaymentMethodUiMapper {
    /**
     * The balance is formatted as US currency. A negative balance uses the brand secondary colour;
     * zero or positive uses the secondary text colour.
     */
    fun map(account: PaymentMethodEntity.Account, context: Context) = AccountBalanceItem(
        account.locationName,
        NumberFormat.getCurrencyInstance(Locale.US).format(account.balance),
        ContextCompat.getColor(context, if (account.balance.signum() < 0) R.color.brandSecondary else R.color.secondaryTextColor),
    )

    /**
     * Gives the same result as mapCashOrCard.
     */
    fun map(entity: PaymentMethodEntity, context: Context): PaymentMethodItem = mapCashOrCard(entity, context)

    fun mapCashOrCard(entity: PaymentMethodEntity, context: Context): PaymentMethodItem {
        // Any entity other than a Card becomes a cash row.
        val card = entity as? PaymentMethodEntity.Card
            ?: return PaymentMethodItem(0, context.getString(R.string.wallet_cash), "", "", true, "", "", false)
        // Takes the expiry's first two characters as the month and its last two plus 2000 as the
        // year, so "MMYY" and "MM/YY" read alike. A card counts as expired only once its expiry
        // month is before the current one, and a null expiry is never expired.
        val expired = card.expiry?.let { YearMonth.of(2000 + it.takeLast(2).toInt(), it.take(2).toInt()) < YearMonth.now() } == true
        // The expires line is empty when no expiry is set; the expired label and flag follow the
        // check above.
        return PaymentMethodItem(
            0, context.getString(R.string.wallet_card_name, card.cardType, card.lastFour), "", "", false,
            card.expiry?.let { context.getString(R.string.wallet_card_expires, card.name.orEmpty(), it) }.orEmpty(),
            if (expired) context.getString(R.string.wallet_card_expired) else "", expired,
        )
    }
}

object WalletRowUiMapper {
    /**
     * Only this empty state carries the clickable add-card action; the other one shows the same
     * message and hint without it.
     */
    fun map(item: ProfilePaymentMethodItemState.EmptyActionState, context: Context) = EmptyActionItem(
        message = context.getString(R.string.wallet_no_cards), messageRes = R.string.wallet_add_card_hint, action = EmptyActionLabel.Clickable(R.string.add_card),
    )

    fun map(item: ProfilePaymentMethodItemState.EmptyStateItem, context: Context) =
        EmptyActionItem(message = context.getString(R.string.wallet_no_cards), messageRes = R.string.wallet_add_card_hint)

    fun map(item: ProfilePaymentMethodItemState.Purchase) = PurchaseItem(item.details, item.name, item.date)
}

object ViewConfigMapper {
    /**
     * The purchase-passes link is hidden exactly when the gym settings turn subscriptions off.
     */
    fun map(gymSettings: GymSettings) = PassesViewConfig(hidePurchasePassesLink = !gymSettings.showSubscriptions)
}
