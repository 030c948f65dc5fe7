package maputils

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.weldaza.fma.Application

/** The map's style (colours, hidden points of interest) from a raw JSON resource. */
fun loadMapStyleOptions(context: Context, @RawRes res: Int): MapStyleOptions =
    MapStyleOptions.loadRawResourceStyle(context, res)

/**
 * Draws through the application context at the drawable's intrinsic size; a drawable that resolves
 * to null fails on the `!!` with a NullPointerException.
 */
object MarkerIcons {
    /** A map marker icon drawn from a (vector) drawable. */
    fun bitmapDescriptor(@DrawableRes res: Int): BitmapDescriptor =
        BitmapDescriptorFactory.fromBitmap(ContextCompat.getDrawable(Application.getInstance(), res)!!.toBitmap())
}
