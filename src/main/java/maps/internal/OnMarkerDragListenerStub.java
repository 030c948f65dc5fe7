/*
 * Receives marker drag events over binder and routes each transaction code to the matching drag
 * method that subclasses implement.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderHelper;
import binder.BinderStub;
import binder.ParcelHelper;
import binder.WrappedObject;

public abstract class OnMarkerDragListenerStub extends BinderStub implements OnMarkerDragListener {
   public OnMarkerDragListenerStub() {
      super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
   }

   @Override
   protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes map as 1 to onMarkerDragStart, 2 to onMarkerDrag and 3 to onMarkerDragEnd; for
      // example, a transaction with code 2 reads one marker binder and calls onMarkerDrag.
      if (code != 1) {
         if (code != 2) {
            if (code != 3) {
               // Any other code returns false, reporting the transaction as unhandled.
               return false;
            } else {
               WrappedObject marker = BinderHelper.toWrappedObject(data.readStrongBinder());
               ParcelHelper.enforceNoDataAvail(data);
               onMarkerDragEnd(marker);
               // Drag callbacks return nothing, so the reply holds only the no-exception header.
               reply.writeNoException();
               return true;
            }
         } else {
            WrappedObject marker = BinderHelper.toWrappedObject(data.readStrongBinder());
            ParcelHelper.enforceNoDataAvail(data);
            onMarkerDrag(marker);
            reply.writeNoException();
            return true;
         }
      } else {
         WrappedObject marker = BinderHelper.toWrappedObject(data.readStrongBinder());
         ParcelHelper.enforceNoDataAvail(data);
         onMarkerDragStart(marker);
         reply.writeNoException();
         return true;
      }
   }
}
