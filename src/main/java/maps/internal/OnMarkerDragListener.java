package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import binder.WrappedObject;

public interface OnMarkerDragListener extends IInterface {
   void onMarkerDragStart(WrappedObject object) throws RemoteException;

   void onMarkerDrag(WrappedObject object) throws RemoteException;

   void onMarkerDragEnd(WrappedObject object) throws RemoteException;
}
