/*
 * Declares the remote projection that converts a wrapped screen point into a LatLng map
 * coordinate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import wrapper.ObjectWrapper;

public interface Projection extends IInterface {
   @NonNull
   LatLng fromScreenLocation(@NonNull ObjectWrapper point) throws RemoteException;
}
