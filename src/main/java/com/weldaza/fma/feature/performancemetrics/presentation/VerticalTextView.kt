package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text read bottom to top, for a chart's y axis. */
class VerticalTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        rotation = -90f
    }
}
