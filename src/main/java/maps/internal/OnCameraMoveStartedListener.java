package maps.internal;

import android.os.IInterface;

/** Binder listener told when the camera starts moving. */
public interface OnCameraMoveStartedListener extends IInterface {
}
