// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot), which can't be had here:
// its Coil helper that loads an SVG icon from a URL into an ImageView (named `b` as the app calls it).
package com.mindbodyonline.pickaspot.ui.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.decode.SvgDecoder
import coil.load

fun b(view: ImageView, url: String?, placeholder: Drawable?) {
    if (url.isNullOrBlank()) {
        view.setImageDrawable(placeholder)
        return
    }
    view.load(url) {
        decoderFactory(SvgDecoder.Factory())
        placeholder(placeholder)
    }
}

fun ImageView.loadSvg(url: String?, placeholder: Drawable?) = b(this, url, placeholder)
