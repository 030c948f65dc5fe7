package binder;

import android.os.IBinder;
import android.os.IInterface;

/** A remote maps object (a marker, an overlay...) that a binder call passed or returned. */
public final class WrappedObject implements IInterface {
    private final IBinder binder;

    public WrappedObject(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
