package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on a polyline. */
public interface OnPolylineClickListener extends IInterface {
}
