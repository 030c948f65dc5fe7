/*
 * Binds an ImageView's image from XML layout attributes by loading a URL through Glide. The
 * adapter converts the optional dp size to pixels and picks one of four loaders by crop type.
 * Three loaders share the placeholder fallback. The initials loader instead builds its placeholder
 * from the given initials and cross-fades in the result.
 */
@file:JvmName("ImageViewBindings")

package com.weldaza.fma.imaging

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.weldaza.centralymca.R

import units.dpToPx

/**
 * With requireAll false, the adapter runs when any subset of these attributes is set, and each
 * unset one arrives as null.
 */
@BindingAdapter(
    value = [
        "imageUrl",
        "imageInitials",
        "imageCropType",
        "imagePlaceholder",
        "imageSizeDp",
    ],
    requireAll = false,
)
@JvmName("loadImage")
fun ImageView.bindImage(
    url: String?,
    initials: String?,
    cropType: String?,
    placeholder: Drawable?,
    sizeDp: Int?,
) {
    // A null size leaves the request without an override, so Glide sizes from the view itself.
    val size = sizeDp?.let { dpToPx(resources.displayMetrics, it) }
    // A null or unrecognised crop type falls through to center crop.
    when (cropType) {
        "circleCrop" -> loadCircleCrop(url, placeholder, size)
        "centerInside" -> loadCenterInside(url, placeholder, size)
        "profileInitials" -> loadInitials(url, initials, size)
        else -> loadCenterCrop(url, placeholder, size)
    }
}

private fun applyPlaceholder(
    target: RequestBuilder<Drawable>,
    placeholder: Drawable?,
): RequestBuilder<Drawable> {
    // Falls back to the app's default placeholder resource when the layout gives none.
    return if (placeholder == null) {
        target.placeholder(R.drawable.placeholder)
    } else {
        target.placeholder(placeholder)
    }
}

fun ImageView.loadCenterCrop(
    url: String?,
    placeholder: Drawable?,
    size: Int?,
) {
    val request =
        Glide.with(context)
            .load(url)
            .centerCrop()
    // Passing one value to override asks for width and height both equal to size in pixels.
    applyPlaceholder(request, placeholder)
        .apply { size?.let { override(it) } }
        .into(this)
}

fun ImageView.loadCenterInside(
    url: String?,
    placeholder: Drawable?,
    size: Int?,
) {
    val request =
        Glide.with(context)
            .load(url)
            .centerInside()
    applyPlaceholder(request, placeholder)
        .apply { size?.let { override(it) } }
        .into(this)
}

fun ImageView.loadCircleCrop(
    url: String?,
    placeholder: Drawable?,
    size: Int?,
) {
    val request =
        Glide.with(context)
            .load(url)
            .circleCrop()
    applyPlaceholder(request, placeholder)
        .apply { size?.let { override(it) } }
        .into(this)
}

fun ImageView.loadInitials(
    url: String?,
    initials: String?,
    size: Int?,
) {
    Glide
        .with(context)
        .load(url)
        .apply { size?.let { override(it) } }
        .apply(ProfileImageOptions.initialsPlaceholderOptions(RequestOptions(), context, initials.orEmpty()))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}
