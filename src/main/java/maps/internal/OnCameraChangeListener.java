package maps.internal;

import android.os.IInterface;

/** Binder listener told when the map's camera has changed (GoogleMapDelegate.setOnCameraChangeListener). */
public interface OnCameraChangeListener extends IInterface {
}
