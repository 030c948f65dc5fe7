/*
 * Declares the remote counterpart of a map fragment: the host forwards each lifecycle step, from
 * inflate and create through pause, stop and destroy, plus saved state, and it obtains the wrapped
 * view and, through getMapAsync, a GoogleMapDelegate handed to its MapReadyCallback.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import wrapper.ObjectWrapper;

public interface MapFragmentDelegate extends IInterface {
   void onInflate(@NonNull Bundle attributeSet) throws RemoteException;

   void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

   @NonNull
   ObjectWrapper getView() throws RemoteException;

   void onPause() throws RemoteException;

   void onResume() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onStart() throws RemoteException;

   void onStop() throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

   void getMapAsync(MapReadyCallback callback) throws RemoteException;

   void onEnterAmbient() throws RemoteException;
}
