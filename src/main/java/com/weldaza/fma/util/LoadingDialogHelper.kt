package com.weldaza.fma.util

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A blocking progress dialog shown while a screen waits for the server. */
class LoadingDialogHelper(private val context: Context) {
    private var dialog: Dialog? = null

    fun show() {
        if (isShowing()) return
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    fun isShowing(): Boolean = dialog?.isShowing == true
}
