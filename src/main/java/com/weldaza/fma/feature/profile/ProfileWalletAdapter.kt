/*
 * Shows a profile wallet as a list of account-balance, payment-method, purchase and empty-state
 * rows. A header provider built in the companion is passed to the base adapter and picks section
 * header text from each item. For a position, the base view type is refined into one of four row
 * types. The refinement uses the item's class and, for payment methods, whether the method is an
 * account. That row type then selects the layout, the view-binding holder and the bind branch, so
 * those three mappings must stay in step. Taps leave through two listeners that the owner sets
 * after construction.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.core.domain.PaymentMethodEntity
import com.weldaza.fma.feature.common.view.setSafeClickListener
import com.weldaza.fma.feature.profile.presentation.AccountBalanceItem
import com.weldaza.fma.feature.profile.presentation.EmptyActionItem
import com.weldaza.fma.feature.profile.presentation.EmptyActionLabel
import com.weldaza.fma.feature.profile.presentation.PaymentMethodItem
import com.weldaza.fma.feature.profile.presentation.ProfilePaymentMethodItemState
import com.weldaza.fma.feature.profile.presentation.PurchaseItem
import com.weldaza.fma.feature.profile.presentation.mapper.PaymentMethodUiMapper
import com.weldaza.fma.feature.profile.presentation.mapper.WalletRowUiMapper
import com.weldaza.fma.util.ColorUtils
import com.weldaza.fma.views.fragments.adapters.BaseRecyclerAdapter
import com.weldaza.fma.views.fragments.adapters.BaseRecyclerAdapter.HeaderTextProvider
import app.classdetail.databinding.EmptyActionRowBinding
import app.classdetail.databinding.LocationBalanceBinding
import app.classdetail.databinding.PaymentMethodRowBinding
import app.classdetail.databinding.PurchaseRowBinding

@StabilityInferred(parameters = 0)
internal class ProfileWalletAdapter(
    context: Context,
    items: List<ProfilePaymentMethodItemState>
) : BaseRecyclerAdapter<ProfilePaymentMethodItemState>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    createHeaderProvider(context)
) {
    companion object {

        /** View type of plain item rows, refined per item in getItemViewType. */
        private const val ITEM_ROW_TYPE = 0

        /**
         * Row types returned by getItemViewType; each differs from the others and from
         * ITEM_ROW_TYPE, so a refined type is never confused with an unrefined one.
         */
        private const val EMPTY_ACTION_ROW_TYPE = -589
        private const val PAYMENT_METHOD_ROW_TYPE = -790
        private const val ACCOUNT_BALANCE_ROW_TYPE = -789
        private const val PURCHASE_ROW_TYPE = -791

        /**
         * Accounts get the account-balance header. Purchases get the purchase-history header.
         * Other payment methods and every other item, such as an empty state, get the
         * payment-methods header. The chosen resource id is then resolved through the context.
         */
        private fun getSectionHeaderText(
            context: Context,
            item: ProfilePaymentMethodItemState
        ): String = when (item) {
            is ProfilePaymentMethodItemState.PaymentMethodState -> {
                when (item.paymentMethod) {
                    is PaymentMethodEntity.Account -> R.string.profile_wallet_account_balance_section_header_label
                    else -> R.string.profile_wallet_payment_methods_section_header_label
                }
            }

            is ProfilePaymentMethodItemState.Purchase -> {
                R.string.profile_wallet_purchase_history_section_header_label
            }

            else -> R.string.profile_wallet_payment_methods_section_header_label
        }.let(context::getString)

        /**
         * Defined in the companion because it is built as a superclass constructor argument,
         * before the adapter instance exists; the returned provider keeps the context for later
         * lookups.
         */
        fun createHeaderProvider(
            context: Context
        ) = HeaderTextProvider<ProfilePaymentMethodItemState> {
            getSectionHeaderText(context, it)
        }
    }

    /**
     * Receives the layout position of a payment-method row whose trash can was tapped; it is null
     * until setPositionListener is called, and until then a tap does nothing.
     */
    private var positionListener: ((Int) -> Unit)? = null

    /**
     * Invoked when an empty-state action label is tapped; it is null until setClickListener is
     * called, so earlier taps are ignored.
     */
    private var clickListener: (() -> Unit)? = null

    override fun getEmptyMessage() = ""

    /**
     * Example: a PaymentMethodState holding an Account gives ACCOUNT_BALANCE_ROW_TYPE, one holding
     * a Card gives PAYMENT_METHOD_ROW_TYPE, a Purchase gives PURCHASE_ROW_TYPE, and any other
     * state such as EmptyActionState gives EMPTY_ACTION_ROW_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = super.getItemViewType(position)
        // A type other than ITEM_ROW_TYPE from the base is returned unchanged, so only plain item
        // rows are inspected.
        if (viewType != ITEM_ROW_TYPE) return viewType
        return when (val item = getItem(position) as ProfilePaymentMethodItemState) {
            is ProfilePaymentMethodItemState.PaymentMethodState -> when (item.paymentMethod) {
                is PaymentMethodEntity.Account -> ACCOUNT_BALANCE_ROW_TYPE
                else -> PAYMENT_METHOD_ROW_TYPE
            }

            is ProfilePaymentMethodItemState.Purchase -> PURCHASE_ROW_TYPE
            else -> EMPTY_ACTION_ROW_TYPE
        }
    }

    /**
     * PAYMENT_METHOD_ROW_TYPE and any unmatched type fall through to the payment-method row
     * layout.
     */
    override fun getItemLayoutId(viewType: Int): Int = when (viewType) {
        EMPTY_ACTION_ROW_TYPE -> R.layout.fragment_profile_empty_action_row
        ACCOUNT_BALANCE_ROW_TYPE -> R.layout.fragment_profile_wallet_account_balance_row
        PURCHASE_ROW_TYPE -> R.layout.fragment_profile_wallet_purchase
        else -> R.layout.fragment_profile_wallet_payment_method_row
    }

    /**
     * Each binding class must match the layout chosen for the same type in getItemLayoutId,
     * because bind looks up that layout's views.
     */
    override fun createViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder = when (viewType) {
        EMPTY_ACTION_ROW_TYPE -> EmptyActionViewHolder(EmptyActionRowBinding.bind(view))
        ACCOUNT_BALANCE_ROW_TYPE -> AccountBalanceViewHolder(LocationBalanceBinding.bind(view))
        PURCHASE_ROW_TYPE -> PurchaseViewHolder(PurchaseRowBinding.bind(view))
        else -> PaymentMethodViewHolder(PaymentMethodRowBinding.bind(view))
    }

    override fun onBindViewHolder(
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        viewType: Int
    ) {
        // The casts in each branch rely on getItemViewType having produced this type from the same
        // item class; a mismatch would throw ClassCastException.
        when (viewType) {
            EMPTY_ACTION_ROW_TYPE -> {
                val viewHolder = viewHolder as EmptyActionViewHolder
                val item = getItem(position)

                // Only the two empty-state classes are bound here; any other item leaves the row
                // unbound.
                when (item) {
                    is ProfilePaymentMethodItemState.EmptyActionState ->
                        viewHolder.bind(WalletRowUiMapper.map(item, context))

                    is ProfilePaymentMethodItemState.EmptyStateItem ->
                        viewHolder.bind(WalletRowUiMapper.map(item, context))

                    else -> {}
                }
            }

            ACCOUNT_BALANCE_ROW_TYPE -> {
                (getItem(position) as ProfilePaymentMethodItemState.PaymentMethodState).paymentMethod
                    .let { it as PaymentMethodEntity.Account }
                    .let { PaymentMethodUiMapper.map(it, context) }
                    .let { (viewHolder as AccountBalanceViewHolder).bind(it) }
            }

            PURCHASE_ROW_TYPE -> {
                (getItem(position) as ProfilePaymentMethodItemState.Purchase)
                    .let(WalletRowUiMapper::map)
                    .let { (viewHolder as PurchaseViewHolder).bind(it) }
            }

            PAYMENT_METHOD_ROW_TYPE -> {
                (getItem(position) as ProfilePaymentMethodItemState.PaymentMethodState).paymentMethod
                    .let {
                        // Cash and card methods go through mapCashOrCard; every other non-account
                        // method goes through the general map.
                        when (it) {
                            is PaymentMethodEntity.Cash,
                            is PaymentMethodEntity.Card -> PaymentMethodUiMapper.mapCashOrCard(it, context)

                            else -> PaymentMethodUiMapper.map(it, context)
                        }
                    }
                    .let { (viewHolder as PaymentMethodViewHolder).bind(it) }
            }
        }
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun setPositionListener(listener: (Int) -> Unit) {
        positionListener = listener
    }

    /**
     * An inner class because it reads the adapter's context and positionListener.
     */
    private inner class PaymentMethodViewHolder(
        private val binding: PaymentMethodRowBinding
    ) : BaseViewHolder(binding.root) {

        fun bind(item: PaymentMethodItem) {
            binding.apply {
                @DrawableRes
                val iconRes = item.iconRes

                // A non-positive resource id sets no icon.
                if (iconRes > 0) {
                    paymentMethodIcon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
                }

                nameLabel.text = item.name

                // A non-blank change label shows both the add and remove buttons, with the label
                // on the add button; a blank label hides both.
                if (item.changeBtnLabel.isNotBlank()) {
                    addBtn.text = item.changeBtnLabel
                    addBtn.isVisible = true
                    removeBtn.isVisible = true
                } else {
                    addBtn.isGone = true
                    removeBtn.isGone = true
                }

                // Trailing text replaces the trash can; without it, the trash can is hidden
                // whenever addBtnIsVisible is true.
                if (item.trailingText.isNotBlank()) {
                    trailingLabel.text = item.trailingText
                    trailingLabel.isVisible = true
                    trashCanImage.isGone = true
                } else {
                    trailingLabel.isGone = true
                    trashCanImage.isGone = item.addBtnIsVisible

                    // The listener is set again on each bind, replacing the previous item's.
                    // layoutPosition is read at tap time, so it reflects the row's current place.
                    trashCanImage.setSafeClickListener {
                        positionListener?.invoke(layoutPosition)
                    }
                }

                // The expiration date appears in descriptionLabel and the description in
                // detailsLabel; each label is hidden when its text is blank.
                descriptionLabel.text = item.expirationDate
                descriptionLabel.isGone = item.expirationDate.isBlank()

                if (item.description.isNotBlank()) {
                    detailsLabel.text = item.description
                    detailsLabel.isVisible = true
                } else {
                    detailsLabel.isVisible = false
                }

                // The colour is a theme attribute resolved through ColorUtils: the error colour
                // when descriptionIsError is set, the secondary colour otherwise.
                @AttrRes
                val textColorAttrRes = if (item.descriptionIsError) {
                    R.attr.errorTextColor
                } else {
                    R.attr.secondaryTextColor
                }
                detailsLabel.setTextColor(ColorUtils.getColor(context, textColorAttrRes))
            }
        }
    }

    private inner class PurchaseViewHolder(
        private val binding: PurchaseRowBinding
    ) : BaseViewHolder(binding.root) {

        fun bind(item: PurchaseItem) {
            binding.apply {
                detailsLabel.text = item.details
                // The item name is inserted into a formatted string resource, and the purchase
                // date is shown as the addBtn text.
                nameLabel.text = context.getString(R.string.profile_wallet_item_purchased, item.name)
                addBtn.text = item.date
            }
        }
    }

    private inner class AccountBalanceViewHolder(
        private val binding: LocationBalanceBinding
    ) : BaseViewHolder(binding.root) {

        fun bind(item: AccountBalanceItem) {
            binding.apply {
                locationName.text = item.locationName
                balance.text = item.balance
                // balanceColor is passed straight to setTextColor, so the mapper supplies the
                // final colour.
                balance.setTextColor(item.balanceColor)
            }
        }
    }

    private inner class EmptyActionViewHolder(
        private val binding: EmptyActionRowBinding
    ) : BaseViewHolder(binding.root) {

        fun bind(item: EmptyActionItem) {
            binding.apply {
                // The message and the resolved resource are joined by a space, so the text is
                // blank, and the label hidden, only when both parts are blank.
                val text = "${item.message} ${context.getString(item.messageRes)}"

                message.text = text
                message.isGone = text.isBlank()

                // A Clickable action shows its label and forwards taps to clickListener; any other
                // action hides the label.
                when (val action = item.action) {
                    is EmptyActionLabel.Clickable -> {
                        actionLabel.isVisible = true
                        actionLabel.setText(action.labelRes)
                        actionLabel.setOnClickListener { onEmptyActionClick(it) }
                    }

                    else -> actionLabel.isGone = true
                }
            }
        }

        /**
         * The tapped view is unused; only the adapter-level clickListener is invoked.
         */
        private fun onEmptyActionClick(view: View) {
            clickListener?.invoke()
        }
    }
}
