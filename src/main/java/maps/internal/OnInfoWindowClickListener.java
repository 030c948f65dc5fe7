package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on a marker's info window. */
public interface OnInfoWindowClickListener extends IInterface {
}
