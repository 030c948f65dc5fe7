package maps.internal;

import android.os.IInterface;

/** Binder listener told when the camera has stopped moving. */
public interface OnCameraIdleListener extends IInterface {
}
