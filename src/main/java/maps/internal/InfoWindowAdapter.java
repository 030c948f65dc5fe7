package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.VideoNavDirections;
import binder.WrappedObject;

public interface InfoWindowAdapter extends IInterface {
   VideoNavDirections getInfoWindow(WrappedObject marker) throws RemoteException;

   VideoNavDirections getInfoContents(WrappedObject marker) throws RemoteException;
}
