/*
 * Builds the dialogs of the buying flow, or finds them again by fragment tag; nothing is shown
 * here, so callers show what they get. Each factory first looks for a fragment under the given tag
 * and returns it if found, so the same tag never yields a second dialog. The private dialog helper
 * does this lookup for MaterialDialog and runs a configuration block only on new ones.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mindbodyonline.android.views.fragment.dialog.MaterialDialog
import com.weldaza.centralymca.R
import com.weldaza.fma.views.fragments.dialogs.CRUXDismissDialog

/** The dialogs of buying: confirmations, "add a card", "card added" and the purchase success. */
object SuccessDialogFactory {

    /** "You're all set": what was bought ([purchasedItem]) and for whom ([name], when given). */
    @JvmStatic
    fun create(
        context: Context,
        fragmentManager: FragmentManager,
        tag: String,
        onDismiss: DialogInterface.OnDismissListener?,
        purchasedItem: String?,
        name: String?,
    ): DialogFragment {
        (fragmentManager.findFragmentByTag(tag) as? CRUXDismissDialog)?.let { return it }
        // A dialog already under the tag was returned just above, with its own message and dismiss
        // listener; otherwise a missing name picks the plain message, and a null item becomes
        // empty text.
        val message = if (name.isNullOrEmpty()) context.getString(R.string.purchase_success_message, purchasedItem.orEmpty())
        else context.getString(R.string.purchase_success_message_for, name, purchasedItem.orEmpty())
        return CRUXDismissDialog.newInstance(context.getString(R.string.purchase_success_title), message)
            .setOnDismissListener(onDismiss)
    }

    /**
     * The same as create, with the product as the item and the first name as who it is for.
     */
    @JvmStatic
    fun createPurchaseSuccessDialog(
        context: Context,
        fragmentManager: FragmentManager,
        tag: String,
        onDismiss: DialogInterface.OnDismissListener?,
        productName: String?,
        firstName: String?,
    ): DialogFragment = create(context, fragmentManager, tag, onDismiss, productName, firstName)

    /**
     * The positive listener is set after the lookup, so a reused dialog gets the new listener but
     * keeps the message it was built with.
     */
    @JvmStatic
    fun createConfirmationDialog(
        fragmentManager: FragmentManager,
        tag: String,
        @StringRes message: Int,
        listener: MaterialDialog.ButtonClickListener<*>,
    ): MaterialDialog<*> = dialog(fragmentManager, tag) {
        setMessageRes(message)
        setPositiveTextRes(R.string.button_continue)
        setNegativeTextRes(android.R.string.cancel)
    }.apply {
        // The cast is unchecked because the listener's type argument is a wildcard.
        @Suppress("UNCHECKED_CAST")
        setPositiveListener(listener as MaterialDialog.ButtonClickListener<MaterialDialog<*>>)
    }

    /** Asks for a card: for the balance due, or for a contract's autopays. */
    @JvmStatic
    fun createAddCardDialog(fragmentManager: FragmentManager, forContract: Boolean, tag: String): MaterialDialog<*> =
        dialog(fragmentManager, tag) {
            setTitleRes(R.string.add_card_title)
            // A dialog reused by tag keeps the message it was first built with, whatever
            // forContract is now.
            setMessageRes(if (forContract) R.string.add_card_contract_message else R.string.add_card_message)
            setPositiveTextRes(R.string.add_card)
            setNegativeTextRes(android.R.string.cancel)
        }

    /** The dialog already shown under [tag], or a new one. */
    private fun dialog(
        fragmentManager: FragmentManager,
        tag: String,
        build: MaterialDialog<MaterialDialog<*>>.() -> Unit,
    ): MaterialDialog<MaterialDialog<*>> {
        // A fragment under the tag that is not a MaterialDialog is ignored, and a new dialog is
        // built.
        @Suppress("UNCHECKED_CAST")
        (fragmentManager.findFragmentByTag(tag) as? MaterialDialog<MaterialDialog<*>>)?.let { return it }
        // build runs only for a new dialog.
        return MaterialDialog<MaterialDialog<*>>().apply {
            build()
            setDialogTag(tag)
        }
    }

    /**
     * The dismiss listener is set on a reused dialog as well as on a new one.
     */
    @JvmStatic
    fun createCardAddedDialog(
        fragmentManager: FragmentManager,
        tag: String,
        onDismiss: DialogInterface.OnDismissListener,
    ): CRUXDismissDialog =
        ((fragmentManager.findFragmentByTag(tag) as? CRUXDismissDialog) ?: CRUXDismissDialog.newInstance(R.string.card_added_title, R.string.card_added_message))
            .setOnDismissListener(onDismiss)

    /** [label] over a smaller [subtext] of [size] (dp when [sizeInDp], else pixels) in [color]. */
    @JvmStatic
    fun formatLabel(
        context: Context,
        label: String?,
        subtext: String,
        size: Int,
        sizeInDp: Boolean,
        @ColorRes color: Int,
    ): CharSequence {
        // A null label becomes empty, and the subtext starts after the line break, so the spans
        // cover only the subtext. With label "Gold" and subtext "Monthly", start is 5 and both
        // spans run from 5 to 12.
        val text = SpannableStringBuilder(label.orEmpty()).append('\n')
        val start = text.length
        text.append(subtext)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the spans.
        text.setSpan(AbsoluteSizeSpan(size, sizeInDp), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
