package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import wrapper.VideoNavDirections;
import binder.MapsInitializer;

public interface CreatorDelegate extends IInterface {
   void initialize(VideoNavDirections resources, int versionCode) throws RemoteException;

   MapFragmentDelegate createMapFragmentDelegate(VideoNavDirections context, GoogleMapOptions options) throws RemoteException;

   MapViewDelegate createMapViewDelegate(VideoNavDirections context) throws RemoteException;

   MapsInitializer getMapsInitializer() throws RemoteException;

   StreetViewPanoramaDelegate createStreetViewDelegate(VideoNavDirections context, StreetViewPanoramaOptions options) throws RemoteException;

   void preloadRenderer(VideoNavDirections context, int preferredRenderer) throws RemoteException;

   CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

   int getRendererVersion() throws RemoteException;
}
