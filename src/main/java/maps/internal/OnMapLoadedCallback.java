package maps.internal;

import android.os.IInterface;

/** Binder callback told when the map has finished rendering. */
public interface OnMapLoadedCallback extends IInterface {
}
