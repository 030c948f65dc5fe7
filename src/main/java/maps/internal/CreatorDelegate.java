package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import wrapper.VideoNavDirections;
import binder.MapsInitializer;

public interface CreatorDelegate extends IInterface {
   void initialize(VideoNavDirections p0, int p1) throws RemoteException;

   MapFragmentDelegate createMapFragmentDelegate(VideoNavDirections p0, GoogleMapOptions p1) throws RemoteException;

   MapViewDelegate createMapViewDelegate(VideoNavDirections p0) throws RemoteException;

   MapsInitializer getMapsInitializer() throws RemoteException;

   StreetViewPanoramaDelegate createStreetViewDelegate(VideoNavDirections p0, StreetViewPanoramaOptions p1) throws RemoteException;

   void preloadRenderer(VideoNavDirections p0, int p1) throws RemoteException;

   CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

   int getRendererVersion() throws RemoteException;
}
