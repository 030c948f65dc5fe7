package maps.internal;

import android.os.IInterface;

/** Binder listener told when the my-location dot moves. */
public interface OnMyLocationChangeListener extends IInterface {
}
