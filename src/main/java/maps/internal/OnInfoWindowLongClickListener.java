package maps.internal;

import android.os.IInterface;

/** Binder listener told of a long press on a marker's info window. */
public interface OnInfoWindowLongClickListener extends IInterface {
}
