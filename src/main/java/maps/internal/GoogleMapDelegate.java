/*
 * Declares the remote interface for one map instance, which is handed to a MapReadyCallback that
 * callers pass to getMapAsync on a fragment or view delegate. Callers steer the camera with
 * wrapped updates, change display settings and zoom limits, register listeners through a separate
 * setter for each event kind, and add or remove overlays. Every call may throw RemoteException
 * because each one crosses a binder boundary.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import wrapper.ObjectWrapper;
import binder.WrappedObject;
import overlay.Overlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

public interface GoogleMapDelegate extends IInterface {
   @NonNull
   CameraPosition getCameraPosition() throws RemoteException;

   void animateCamera(ObjectWrapper cameraUpdate, ActionCallback callback) throws RemoteException;

   void moveCamera(@NonNull ObjectWrapper cameraUpdate) throws RemoteException;

   void setMapStyle(String style) throws RemoteException;

   @NonNull
   Projection getProjection() throws RemoteException;

   void setLocationSource(LocationSource source) throws RemoteException;

   void setMyLocationEnabled(boolean enabled) throws RemoteException;

   void setBuildingsEnabled(boolean enabled) throws RemoteException;

   /**
    * Unlike the other setters here, this one returns a boolean to the caller.
    */
   boolean setIndoorEnabled(boolean value) throws RemoteException;

   void setTrafficEnabled(boolean value) throws RemoteException;

   void setInfoWindowAdapter(InfoWindowAdapter adapter) throws RemoteException;

   void setMaxZoomPreference(float maxZoom) throws RemoteException;

   /**
    * Takes LatLngBounds, the same model type that CameraUpdateFactoryDelegate.newLatLngBounds
    * accepts.
    */
   void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException;

   void setMinZoomPreference(float minZoom) throws RemoteException;

   /**
    * Padding is given as four separate ints in left, top, right, bottom order; because all four
    * share one type, swapped arguments still compile, so callers must keep that order.
    */
   void setPadding(int left, int top, int right, int bottom) throws RemoteException;

   @NonNull
   UiSettingsDelegate getUiSettings() throws RemoteException;

   void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) throws RemoteException;

   void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException;

   void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) throws RemoteException;

   void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) throws RemoteException;

   void setOnCameraMoveListener(OnCameraMoveListener listener) throws RemoteException;

   void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) throws RemoteException;

   void setOnCameraIdleListener(OnCameraIdleListener listener) throws RemoteException;

   void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) throws RemoteException;

   void setOnInfoWindowClickListener(OnInfoWindowClickListener onInfoWindowClickListener) throws RemoteException;

   void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener onInfoWindowLongClickListener) throws RemoteException;

   void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener onMyLocationButtonClickListener) throws RemoteException;

   void setOnMyLocationChangeListener(OnMyLocationChangeListener onMyLocationChangeListener) throws RemoteException;

   void clear() throws RemoteException;

   void setOnPoiClickListener(OnPoiClickListener onPoiClickListener) throws RemoteException;

   void setMapType(int type) throws RemoteException;

   void setOnGroundOverlayClickListener(OnGroundOverlayClickListener groundOverlayClickListener) throws RemoteException;

   void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) throws RemoteException;

   void setOnIndoorStateChangeListener(OnIndoorStateChangeListener onIndoorStateChangeListener) throws RemoteException;

   void setOnMyLocationClickListener(OnMyLocationClickListener onMyLocationClickListener) throws RemoteException;

   void setOnPolygonClickListener(OnPolygonClickListener onPolygonClickListener) throws RemoteException;

   /**
    * Same as animateCamera, with an int duration placed between the update and the callback.
    */
   void animateCameraWithDuration(ObjectWrapper cameraUpdate, int duration, ActionCallback callback) throws RemoteException;

   void setOnPolylineClickListener(OnPolylineClickListener onPolylineClickListener) throws RemoteException;

   void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback) throws RemoteException;

   void resetMinMaxZoomPreference() throws RemoteException;

   /**
    * Takes an Overlay and returns a boolean, while addTileOverlay returns a WrappedObject rather
    * than an Overlay.
    */
   boolean removeOverlay(Overlay overlay) throws RemoteException;

   /**
    * The view crosses the boundary wrapped in an ObjectWrapper, as contexts and camera updates do
    * elsewhere in these delegates.
    */
   void setContentView(@NonNull ObjectWrapper view) throws RemoteException;

   WrappedObject addTileOverlay(TileOverlayOptions options) throws RemoteException;

}
