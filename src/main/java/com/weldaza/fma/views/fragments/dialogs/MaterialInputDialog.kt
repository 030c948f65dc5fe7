/*
 * Supplies a MaterialDialog's content as a single-line EditText that uses the hint and input type
 * set beforehand. The setters return the dialog for chaining. Only createContentView reads those
 * settings, so later calls to the setters do not change a view that already exists.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import com.mindbodyonline.android.views.fragment.dialog.MaterialDialog
import com.weldaza.centralymca.R

/** A dialog that asks the member for one line of text (a promo code, a gift card number). */
class MaterialInputDialog : MaterialDialog<MaterialInputDialog>() {
    @StringRes
    private var hintRes = 0
    private var inputType = InputType.TYPE_CLASS_TEXT
    /**
     * This is set only when the content view is created; before that, inputText reads null and
     * writes to it are dropped.
     */
    private var input: EditText? = null

    fun setHintRes(@StringRes hintRes: Int): MaterialInputDialog {
        this.hintRes = hintRes
        return this
    }

    fun setInputType(inputType: Int): MaterialInputDialog {
        this.inputType = inputType
        return this
    }

    /** What the member typed. */
    var inputText: String?
        get() = input?.text?.toString()
        set(value) {
            input?.setText(value)
        }

    override fun createContentView(): View = EditText(requireContext()).apply {
        id = R.id.dialog_input
        // A hint resource of 0 means none was set, so no hint is applied.
        if (hintRes != 0) setHint(hintRes)
        inputType = this@MaterialInputDialog.inputType
        isSingleLine = true
        input = this
    }
}
