package com.weldaza.fma.imaging

import android.content.Context
import android.graphics.drawable.LayerDrawable

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import avatar.InitialsDrawable
import com.bumptech.glide.annotation.GlideExtension
import com.bumptech.glide.annotation.GlideOption
import com.bumptech.glide.request.BaseRequestOptions
import com.weldaza.centralymca.R
import theming.resolveColorAttr

/**
 * Glide request options for profile photos and video thumbnails.
 */
@GlideExtension
internal object ProfileImageOptions {
    /**
     * Extends [options] with the profile silhouette as placeholder. The silhouette is tinted with
     * [borderColorRes], and the image gets a [CircleBorderTransform] in the same colour.
     */
    @GlideOption
    @JvmStatic
    fun circleSilhouetteOptions(
        options: BaseRequestOptions<*>,
        context: Context,
        @ColorRes borderColorRes: Int,
    ): BaseRequestOptions<*> {
        // mutate() keeps the tint from changing other drawables loaded from the same resource. The
        // resource must be a layer-list; otherwise the cast throws.
        val placeholder = ContextCompat.getDrawable(context, R.drawable.profile_silhouette)!!.mutate() as LayerDrawable
        val silhouette = placeholder.findDrawableByLayerId(R.id.background)
        val tintColor = ContextCompat.getColor(context, borderColorRes)
        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
        // Glide does not apply transformations to placeholders, so the silhouette is tinted by
        // hand to match the border.
        DrawableCompat.setTint(silhouette, tintColor)
        return options
            .transform(CircleBorderTransform(borderWidth, tintColor))
            .placeholder(placeholder)
    }

    /** Uses the default profile picture as placeholder, a drawable of [initials] and a circular border. */
    @GlideOption
    @JvmStatic
    fun initialsPlaceholderOptions(
        options: BaseRequestOptions<*>,
        context: Context,
        initials: String,
    ): BaseRequestOptions<*> {
        // The border colour comes from the current theme, so it follows theme changes.
        val borderColor = resolveColorAttr(context, R.attr.profilePicBorderColor)
        val borderWidth = context.resources.getDimension(R.dimen.photo_border_width)
        // The placeholder shows while loading. The initials drawable shows only when the model is
        // null.
        return options
            .placeholder(R.drawable.profile_picture_default)
            .fallback(
                InitialsDrawable(context, initials),
            ).transform(CircleBorderTransform(borderWidth, borderColor))
    }

    /**
     * The same drawable serves as placeholder and error image, so a failed load looks like one
     * still loading.
     */
    @GlideOption
    @JvmStatic
    fun videoThumbnailOptions(options: BaseRequestOptions<*>): BaseRequestOptions<*> =
        options
            .placeholder(R.drawable.video_thumbnail_placeholder)
            .error(R.drawable.video_thumbnail_placeholder)
}
