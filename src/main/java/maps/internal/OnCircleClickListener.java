package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on a circle. */
public interface OnCircleClickListener extends IInterface {
}
