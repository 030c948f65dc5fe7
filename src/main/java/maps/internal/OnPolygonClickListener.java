package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on a polygon. */
public interface OnPolygonClickListener extends IInterface {
}
