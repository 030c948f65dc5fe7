/*
 * Declares the remote interface that builds camera updates: each method takes a camera
 * description, such as a full position, a point with a zoom level, or bounds with an integer
 * padding, and returns it wrapped in an ObjectWrapper.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import wrapper.ObjectWrapper;

public interface CameraUpdateFactoryDelegate extends IInterface {
   @NonNull
   ObjectWrapper newCameraPosition(@NonNull CameraPosition cameraPosition) throws RemoteException;

   @NonNull
   ObjectWrapper newLatLngZoom(@NonNull LatLng latLng, float zoom) throws RemoteException;

   @NonNull
   ObjectWrapper newLatLngBounds(@NonNull LatLngBounds latLngBounds, int padding) throws RemoteException;
}
