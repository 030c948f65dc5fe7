/*
 * Receives the map-ready call over binder, turns the incoming binder into a GoogleMapDelegate and
 * passes it to onMapReady, which subclasses implement.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import binder.ParcelHelper;

public abstract class OnMapReadyCallbackStub extends BinderStub implements MapReadyCallback {
   public OnMapReadyCallbackStub() {
      super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
   }

   @Override
   protected final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only code 1 is handled; other codes return false.
      if (code == 1) {
         IBinder binder = data.readStrongBinder();
         GoogleMapDelegate googleMapDelegate;
         // A null binder is passed on as a null delegate rather than rejected, so onMapReady must
         // cope with null.
         if (binder == null) {
            googleMapDelegate = null;
         } else {
            // A binder from another process has no local interface and gets wrapped in a proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            googleMapDelegate = localInterface instanceof GoogleMapDelegate ? (GoogleMapDelegate) localInterface : new GoogleMapDelegateProxy(binder);
         }
         ParcelHelper.enforceNoDataAvail(data);
         onMapReady(googleMapDelegate);
         // The reply carries only the no-exception header, since onMapReady returns nothing.
         reply.writeNoException();
         return true;
      } else {
         return false;
      }
   }
}
