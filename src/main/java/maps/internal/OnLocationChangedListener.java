package maps.internal;

import android.os.IInterface;

/** Binder listener that a LocationSource tells of new locations. */
public interface OnLocationChangedListener extends IInterface {
}
