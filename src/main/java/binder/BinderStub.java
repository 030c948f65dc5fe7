package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the maps binder stubs (the receiving side of an AIDL interface): checks that an incoming call
 * carries the stub's interface descriptor, then hands it to {@link #dispatchTransact}.
 */
public abstract class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransact(code, data, reply, flags);
    }

    /** Decodes call {@code code} from {@code data}, calls the method and writes {@code reply}; false if unknown. */
    protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
