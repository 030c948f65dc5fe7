/*
 * Declares the remote callback that supplies, for a marker passed as a WrappedObject, either a
 * whole info window or just its contents, each returned wrapped.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;
import binder.WrappedObject;

public interface InfoWindowAdapter extends IInterface {
   ObjectWrapper getInfoWindow(WrappedObject marker) throws RemoteException;

   ObjectWrapper getInfoContents(WrappedObject marker) throws RemoteException;
}
