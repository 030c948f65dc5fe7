/*
 * A Glide transformation that crops an image to a circle and strokes a border ring over its edge.
 * transform draws on the cropped bitmap and returns it. updateDiskCacheKey, equals and hashCode
 * all use both borderWidth and borderColor, so Glide keeps a separate cached result for each width
 * and color pair.
 */
package com.weldaza.fma.imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Crops an image to a circle and rings it with a border [borderWidth] pixels wide in [borderColor]. */
class CircleBorderTransform(private val borderWidth: Float, @ColorInt private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // A stroke is centered on its path, so half the border width is taken off the radius to
        // keep the ring inside the bitmap. For example, a 100-pixel circle with an 8-pixel border
        // gives (100 - 8) / 2 = 46, so the stroke spans 42 to 50 from the center.
        val radius = (minOf(circle.width, circle.height) - borderWidth) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID)
        // Eight bytes: four for the float width, then four for the int color. Two borders that
        // differ in either value get different disk keys.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array())
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    /**
     * Uses the same two fields as equals, so equal transforms hash alike.
     */
    override fun hashCode(): Int = 31 * borderWidth.hashCode() + borderColor

    private companion object {
        val ID = "com.weldaza.fma.imaging.CircleBorderTransform".toByteArray()
    }
}
