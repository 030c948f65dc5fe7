package maps.internal;

import android.os.IInterface;

/** Binder listener told while the camera moves. */
public interface OnCameraMoveListener extends IInterface {
}
