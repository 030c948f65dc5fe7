/*
 * Declares the remote counterpart of a map view: the host forwards lifecycle steps and saved
 * state, creates the view from a wrapped layout inflater and parent, and requests the map through
 * getMapAsync.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMapOptions;

import wrapper.ObjectWrapper;

public interface MapViewDelegate extends IInterface {
   void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

   void onResume() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onPause() throws RemoteException;

   void onLowMemory() throws RemoteException;

   @NonNull
   ObjectWrapper onCreateView(@NonNull ObjectWrapper layoutInflater, @NonNull ObjectWrapper viewGroup, @NonNull Bundle savedInstanceState) throws RemoteException;

   void onInitialize(@NonNull ObjectWrapper maps, GoogleMapOptions options, @NonNull Bundle savedInstanceState) throws RemoteException;

   void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

   void onStart() throws RemoteException;

   void onStop() throws RemoteException;

   void getMapAsync(MapReadyCallback callback) throws RemoteException;

   void onEnterAmbient() throws RemoteException;
}
