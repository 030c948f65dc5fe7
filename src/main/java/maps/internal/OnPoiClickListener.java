package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on a point of interest. */
public interface OnPoiClickListener extends IInterface {
}
