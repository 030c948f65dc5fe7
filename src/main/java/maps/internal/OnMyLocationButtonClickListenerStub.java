/*
 * Receives a my-location button click over binder, passes the wrapped object to
 * onMyLocationButtonClick and sends its boolean back.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderHelper;
import binder.BinderStub;
import binder.ParcelHelper;
import binder.WrappedObject;

public abstract class OnMyLocationButtonClickListenerStub extends BinderStub implements OnMyLocationButtonClickListener {
   public OnMyLocationButtonClickListenerStub() {
      super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
   }

   @Override
   protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only code 1 is handled; other codes return false.
      if (code == 1) {
         WrappedObject object = BinderHelper.toWrappedObject(data.readStrongBinder());
         ParcelHelper.enforceNoDataAvail(data);
         boolean result = onMyLocationButtonClick(object);
         reply.writeNoException();
         // The boolean result follows the no-exception header in the reply.
         ParcelHelper.writeBoolean(reply, result);
         return true;
      } else {
         return false;
      }
   }
}
