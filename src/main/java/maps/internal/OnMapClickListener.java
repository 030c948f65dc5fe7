package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on the map. */
public interface OnMapClickListener extends IInterface {
}
