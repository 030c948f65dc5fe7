package binder;

import android.os.IBinder;

/** Turns binders read from a parcel into the objects the maps interfaces take. */
public final class BinderHelper {
    private BinderHelper() {
    }

    /** The remote object behind {@code binder}, or null for a null binder. */
    public static WrappedObject toWrappedObject(IBinder binder) {
        return binder == null ? null : new WrappedObject(binder);
    }
}
