package maps.internal;

import android.os.IInterface;

/** Binder listener told of a tap on a ground overlay. */
public interface OnGroundOverlayClickListener extends IInterface {
}
