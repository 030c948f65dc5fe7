package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on the my-location dot. */
public interface OnMyLocationClickListener extends IInterface {
}
