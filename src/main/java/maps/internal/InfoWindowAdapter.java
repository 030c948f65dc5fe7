package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.VideoNavDirections;
import binder.WrappedObject;

public interface InfoWindowAdapter extends IInterface {
   VideoNavDirections getInfoWindow(WrappedObject object) throws RemoteException;

   VideoNavDirections getInfoContents(WrappedObject object) throws RemoteException;
}
