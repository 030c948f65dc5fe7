package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.weldaza.centralymca.R

/** The button that completes an action (pay, book), in the success colour. */
class SuccessButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    init {
        setBackgroundColor(context.getColor(R.color.successAction))
    }
}
