package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import wrapper.ObjectWrapper;
import binder.MapsInitializer;

public interface CreatorDelegate extends IInterface {
   void initialize(ObjectWrapper p0, int p1) throws RemoteException;

   MapFragmentDelegate createMapFragmentDelegate(ObjectWrapper p0, GoogleMapOptions p1) throws RemoteException;

   MapViewDelegate createMapViewDelegate(ObjectWrapper p0) throws RemoteException;

   MapsInitializer getMapsInitializer() throws RemoteException;

   StreetViewPanoramaDelegate createStreetViewDelegate(ObjectWrapper p0, StreetViewPanoramaOptions p1) throws RemoteException;

   void preloadRenderer(ObjectWrapper p0, int p1) throws RemoteException;

   CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

   int getRendererVersion() throws RemoteException;
}
