/*
 * Binder interface for a location source that is activated with a change listener and later
 * deactivated.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface LocationSource extends IInterface {
    void deactivate() throws RemoteException;
    void activate(OnLocationChangedListener listener) throws RemoteException;
}
