package com.weldaza.fma.feature.common.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.weldaza.centralymca.R

// An empty-state view (layout/view_empty_state): icon, header, sub-header and an optional button.

/** Shows [header], [subHeader] and [icon] in [emptyView], without a button. */
fun setEmptyView(emptyView: View, header: String, subHeader: String, @DrawableRes icon: Int) {
    emptyView.showEmptyState(header, subHeader, icon, null, null)
}

/** Shows an error with a "try again" button that runs [action]. */
fun View.setEmptyViewWithAction(header: String, subHeader: String, action: () -> Unit) {
    showEmptyState(header, subHeader, null, context.getString(R.string.try_again), action)
}

/** Shows [header], [subHeader] and [icon] with a button labelled [buttonText] that runs [action]. */
fun View.setEmptyViewWithButton(header: String, subHeader: String, @DrawableRes icon: Int, buttonText: String, action: () -> Unit = {}) {
    showEmptyState(header, subHeader, icon, buttonText, action)
}

private fun View.showEmptyState(header: String, subHeader: String, @DrawableRes icon: Int?, buttonText: String?, action: (() -> Unit)?) {
    findViewById<TextView>(R.id.emptyHeader).text = header
    findViewById<TextView>(R.id.emptySubHeader).apply {
        text = subHeader
        visibility = if (subHeader.isEmpty()) View.GONE else View.VISIBLE
    }
    findViewById<ImageView>(R.id.emptyIcon).apply {
        if (icon != null) setImageResource(icon)
        visibility = if (icon == null) View.GONE else View.VISIBLE
    }
    findViewById<TextView>(R.id.emptyButton).apply {
        text = buttonText
        visibility = if (buttonText == null) View.GONE else View.VISIBLE
        setOnClickListener(action?.let { { _: View -> it() } })
    }
}
