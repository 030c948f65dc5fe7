/*
 * Hides the soft keyboard by asking the input method manager to close it for the view's window.
 */
package com.weldaza.fma.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtilsHolder {
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
