package com.weldaza.fma.feature.common.view

import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

/** Shows a long text in [COLLAPSED_LINES] lines; tapping it shows it all, or collapses it again. */
fun TextView.bindViewMoreText(owner: LifecycleOwner) {
    maxLines = COLLAPSED_LINES
    ellipsize = TextUtils.TruncateAt.END
    setOnClickListener {
        maxLines = if (maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES
    }
}

private const val COLLAPSED_LINES = 4
