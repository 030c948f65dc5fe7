package maps.internal;

import android.os.IInterface;

/** Binder listener told of a long press on the map. */
public interface OnMapLongClickListener extends IInterface {
}
