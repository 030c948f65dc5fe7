/*
 * Declares the remote listener for marker drags, called at drag start, during the drag and at drag
 * end, each time with the marker as a WrappedObject.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import binder.WrappedObject;

public interface OnMarkerDragListener extends IInterface {
   void onMarkerDragStart(WrappedObject marker) throws RemoteException;

   void onMarkerDrag(WrappedObject marker) throws RemoteException;

   void onMarkerDragEnd(WrappedObject marker) throws RemoteException;
}
