/*
 * Declares the entry interface of the remote maps implementation: it is initialized with wrapped
 * resources and a version code, and it then hands out the other delegates, namely map fragment and
 * map view delegates, a street view delegate, the maps initializer and the camera update factory.
 * Contexts cross the boundary wrapped in ObjectWrapper.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import wrapper.ObjectWrapper;
import binder.MapsInitializer;

public interface CreatorDelegate extends IInterface {
   void initialize(ObjectWrapper resources, int versionCode) throws RemoteException;

   MapFragmentDelegate createMapFragmentDelegate(ObjectWrapper context, GoogleMapOptions options) throws RemoteException;

   MapViewDelegate createMapViewDelegate(ObjectWrapper context) throws RemoteException;

   MapsInitializer getMapsInitializer() throws RemoteException;

   StreetViewPanoramaDelegate createStreetViewDelegate(ObjectWrapper context, StreetViewPanoramaOptions options) throws RemoteException;

   void preloadRenderer(ObjectWrapper context, int preferredRenderer) throws RemoteException;

   CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

   int getRendererVersion() throws RemoteException;
}
