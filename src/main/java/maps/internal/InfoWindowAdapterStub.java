/*
 * Receives info window requests over binder and routes them to getInfoWindow or getInfoContents,
 * which subclasses implement.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import wrapper.ObjectWrapper;
import binder.BinderHelper;
import binder.BinderStub;
import binder.ParcelHelper;
import binder.WrappedObject;

public abstract class InfoWindowAdapterStub extends BinderStub implements InfoWindowAdapter {
   public InfoWindowAdapterStub() {
      super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
   }

   @Override
   protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Code 1 calls getInfoWindow and code 2 calls getInfoContents; any other code returns false
      // to report that it was not handled.
      if (code != 1) {
         if (code != 2) {
            return false;
         } else {
            WrappedObject marker = BinderHelper.toWrappedObject(data.readStrongBinder());
            ParcelHelper.enforceNoDataAvail(data);
            ObjectWrapper contents = getInfoContents(marker);
            // The no-exception header is written before the wrapped result, following the Android
            // reply layout that callers read in that order.
            reply.writeNoException();
            ParcelHelper.writeWrapper(reply, contents);
            return true;
         }
      } else {
         WrappedObject marker = BinderHelper.toWrappedObject(data.readStrongBinder());
         ParcelHelper.enforceNoDataAvail(data);
         ObjectWrapper window = getInfoWindow(marker);
         reply.writeNoException();
         ParcelHelper.writeWrapper(reply, window);
         return true;
      }
   }
}
