package maps.internal;

import android.os.IInterface;

/** Binder listener told when a camera movement is cancelled. */
public interface OnCameraMoveCanceledListener extends IInterface {
}
