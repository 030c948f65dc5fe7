package maps.internal;

import android.os.IInterface;

/** Binder listener told when the focused indoor building or level changes. */
public interface OnIndoorStateChangeListener extends IInterface {
}
