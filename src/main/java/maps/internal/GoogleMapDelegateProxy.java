/*
 * Marshals map-delegate calls into Parcels and sends them over one IBinder, so a map living in
 * another process can be driven through the GoogleMapDelegate interface. Every method funnels into
 * transact, which writes the interface token and the method's arguments, runs the transaction and
 * rethrows any remote exception before reading the result. Listener and callback setters pass only
 * each object's binder, through which the remote side can call back into this process. The
 * projection and UI-settings getters wrap binders the remote side returns, and projection calls go
 * out under their own descriptor.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import binder.BinderHelper;
import binder.WrappedObject;
import overlay.Overlay;
import wrapper.ObjectWrapper;

/**
 * A {@link GoogleMapDelegate} that lives in another process: each call goes over its binder as the maps
 * SDK's IGoogleMapDelegate transaction of the same meaning.
 */
final class GoogleMapDelegateProxy implements GoogleMapDelegate {
    /**
     * The interface token written first into every map call; the receiving stub checks it before
     * reading any arguments.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";
    /**
     * The token for calls on the projection binder returned by getProjection, a separate remote
     * interface.
     */
    private static final String PROJECTION_DESCRIPTOR = "com.google.android.gms.maps.internal.IProjectionDelegate";

    /**
     * Writes one call's arguments after the token, in the exact order the remote side reads them.
     * Reordering the writes in any lambda here garbles that call.
     */
    private interface Args {
        void write(Parcel data);
    }

    /**
     * Reads a call's result from the reply; it runs only after any remote exception has been
     * rethrown.
     */
    private interface Result<T> {
        T read(Parcel reply);
    }

    /**
     * The remote map delegate's binder, used for every map call and handed out unchanged by
     * asBinder.
     */
    private final IBinder remote;

    /**
     * Keeps the binder only and makes no call. A dead binder therefore first shows up as a
     * RemoteException from whichever method is called first.
     */
    GoogleMapDelegateProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Static, so the projection wrapper can use it with its own binder and descriptor. Both
     * parcels come from the Parcel pool and are recycled in finally even when transact or
     * readException throws. Any result must therefore be fully read inside result.read, before
     * recycling.
     */
    private static <T> T transact(IBinder target, String descriptor, int code, Args args, Result<T> result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            args.write(data);
            // Flags 0 make this a two-way call: the calling thread waits until the remote side has
            // written its reply.
            target.transact(code, data, reply, 0);
            // Throws here if the remote side wrote an exception into the reply, so result.read
            // only ever sees a normal answer.
            reply.readException();
            return result.read(reply);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends under the map descriptor to the map binder held by this proxy.
     */
    private <T> T call(int code, Args args, Result<T> result) throws RemoteException {
        return transact(remote, DESCRIPTOR, code, args, result);
    }

    /**
     * For calls whose reply holds nothing beyond the exception header; the reader ignores the
     * reply and answers null.
     */
    private void call(int code, Args args) throws RemoteException {
        call(code, args, reply -> null);
    }

    /**
     * Sends one interface as its binder; a null object is written as a null binder instead of
     * failing.
     */
    private void send(int code, IInterface object) throws RemoteException {
        call(code, data -> data.writeStrongBinder(object == null ? null : object.asBinder()));
    }

    /**
     * The flagged form of a nullable Parcelable: 1 followed by the value, or a lone 0 for null.
     * readTyped reads the same shape.
     */
    private static void writeTyped(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    /**
     * Any nonzero flag means a value follows; a 0 answers null and reads nothing more.
     */
    private static <T> T readTyped(Parcel reply, Parcelable.Creator<T> creator) {
        return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
    }

    @NonNull
    @Override
    public CameraPosition getCameraPosition() throws RemoteException {
        // No arguments; the position comes back in the flagged form readTyped reads.
        return call(1, data -> { }, reply -> readTyped(reply, CameraPosition.CREATOR));
    }

    @Override
    public void animateCamera(ObjectWrapper update, ActionCallback callback) throws RemoteException {
        // Both binders are written even when null, so the remote side always finds two entries in
        // this order.
        call(6, data -> {
            data.writeStrongBinder(update == null ? null : update.asBinder());
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
        });
    }

    @Override
    public void moveCamera(@NonNull ObjectWrapper cameraUpdate) throws RemoteException {
        // The update's binder is the only argument.
        send(4, cameraUpdate);
    }

    @Override
    public void setMapStyle(String style) throws RemoteException {
        // A null style goes as the lone 0 flag; otherwise the JSON string is first wrapped in
        // MapStyleOptions. The int in the reply is read, but this method returns nothing.
        call(91, data -> writeTyped(data, style == null ? null : new MapStyleOptions(style)), Parcel::readInt);
    }

    @NonNull
    @Override
    public Projection getProjection() throws RemoteException {
        // The reply holds the projection's own binder, which the returned wrapper keeps. Its calls
        // go to that binder, not to the map's.
        IBinder projection = call(26, data -> { }, Parcel::readStrongBinder);
        return new Projection() {
            @NonNull
            @Override
            public LatLng fromScreenLocation(@NonNull ObjectWrapper point) throws RemoteException {
                // The screen point goes as its wrapper's binder. The answer is a flagged LatLng,
                // null when the flag is 0.
                return transact(projection, PROJECTION_DESCRIPTOR, 1,
                        data -> data.writeStrongBinder(point.asBinder()), reply -> readTyped(reply, LatLng.CREATOR));
            }

            @Override
            public IBinder asBinder() {
                return projection;
            }
        };
    }

    @Override
    public void setLocationSource(LocationSource source) throws RemoteException {
        send(24, source);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) throws RemoteException {
        // Booleans go as ints, 1 for true and 0 for false, as in every other toggle here.
        call(22, data -> data.writeInt(enabled ? 1 : 0));
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) throws RemoteException {
        call(41, data -> data.writeInt(enabled ? 1 : 0));
    }

    @Override
    public boolean setIndoorEnabled(boolean value) throws RemoteException {
        // Unlike the other toggles, this one reads an int back, and any nonzero value answers
        // true.
        return call(20, data -> data.writeInt(value ? 1 : 0), reply -> reply.readInt() != 0);
    }

    @Override
    public void setTrafficEnabled(boolean value) throws RemoteException {
        call(18, data -> data.writeInt(value ? 1 : 0));
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) throws RemoteException {
        send(33, adapter);
    }

    @Override
    public void setMaxZoomPreference(float maxZoom) throws RemoteException {
        // One float is the whole argument; setMinZoomPreference writes its value the same way.
        call(93, data -> data.writeFloat(maxZoom));
    }

    @Override
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) throws RemoteException {
        // Null bounds are sent as the lone 0 flag.
        call(95, data -> writeTyped(data, bounds));
    }

    @Override
    public void setMinZoomPreference(float minZoom) throws RemoteException {
        call(92, data -> data.writeFloat(minZoom));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) throws RemoteException {
        // Four ints in left, top, right, bottom order. The remote side reads them by position, so
        // swapping any two moves the padding to another edge.
        call(39, data -> {
            data.writeInt(left);
            data.writeInt(top);
            data.writeInt(right);
            data.writeInt(bottom);
        });
    }

    @NonNull
    @Override
    public UiSettingsDelegate getUiSettings() throws RemoteException {
        // The returned lambda only answers this binder from asBinder; no settings call is sent
        // through it here.
        IBinder settings = call(25, data -> { }, Parcel::readStrongBinder);
        return () -> settings;
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) throws RemoteException {
        // Each listener setter below sends just the listener's binder, so passing null sends a
        // null binder in its place.
        send(27, onCameraChangeListener);
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException {
        send(28, onMapClickListener);
    }

    @Override
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) throws RemoteException {
        send(96, listener);
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) throws RemoteException {
        send(29, onMapLongClickListener);
    }

    @Override
    public void setOnCameraMoveListener(OnCameraMoveListener listener) throws RemoteException {
        send(97, listener);
    }

    @Override
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) throws RemoteException {
        send(98, listener);
    }

    @Override
    public void setOnCameraIdleListener(OnCameraIdleListener listener) throws RemoteException {
        send(99, listener);
    }

    @Override
    public void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) throws RemoteException {
        send(31, onMarkerDragListener);
    }

    @Override
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener onInfoWindowClickListener) throws RemoteException {
        send(32, onInfoWindowClickListener);
    }

    @Override
    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener onInfoWindowLongClickListener) throws RemoteException {
        send(84, onInfoWindowLongClickListener);
    }

    @Override
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener onMyLocationButtonClickListener) throws RemoteException {
        send(37, onMyLocationButtonClickListener);
    }

    @Override
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener onMyLocationChangeListener) throws RemoteException {
        send(36, onMyLocationChangeListener);
    }

    @Override
    public void clear() throws RemoteException {
        // No arguments: the token alone identifies the call.
        call(14, data -> { });
    }

    @Override
    public void setOnPoiClickListener(OnPoiClickListener onPoiClickListener) throws RemoteException {
        send(80, onPoiClickListener);
    }

    @Override
    public void setMapType(int type) throws RemoteException {
        call(16, data -> data.writeInt(type));
    }

    @Override
    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener groundOverlayClickListener) throws RemoteException {
        send(83, groundOverlayClickListener);
    }

    @Override
    public void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) throws RemoteException {
        send(89, onCircleClickListener);
    }

    @Override
    public void setOnIndoorStateChangeListener(OnIndoorStateChangeListener onIndoorStateChangeListener) throws RemoteException {
        send(45, onIndoorStateChangeListener);
    }

    @Override
    public void setOnMyLocationClickListener(OnMyLocationClickListener onMyLocationClickListener) throws RemoteException {
        send(107, onMyLocationClickListener);
    }

    @Override
    public void setOnPolygonClickListener(OnPolygonClickListener onPolygonClickListener) throws RemoteException {
        send(85, onPolygonClickListener);
    }

    @Override
    public void animateCameraWithDuration(ObjectWrapper cameraUpdate, int duration, ActionCallback callback) throws RemoteException {
        // Unlike animateCamera, the duration sits between the two binders, in the order the remote
        // reader expects.
        call(7, data -> {
            data.writeStrongBinder(cameraUpdate == null ? null : cameraUpdate.asBinder());
            data.writeInt(duration);
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
        });
    }

    @Override
    public void setOnPolylineClickListener(OnPolylineClickListener onPolylineClickListener) throws RemoteException {
        send(87, onPolylineClickListener);
    }

    @Override
    public void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback) throws RemoteException {
        send(42, onMapLoadedCallback);
    }

    @Override
    public void resetMinMaxZoomPreference() throws RemoteException {
        // No arguments; the reply is only checked for a remote exception.
        call(94, data -> { });
    }

    /** IGoogleMapDelegate has no such call: an overlay is removed through its own delegate. */
    @Override
    public boolean removeOverlay(Overlay overlay) {
        throw new UnsupportedOperationException("IGoogleMapDelegate has no removeOverlay call");
    }

    /** IGoogleMapDelegate has no such call. */
    @Override
    public void setContentView(@NonNull ObjectWrapper view) {
        throw new UnsupportedOperationException("IGoogleMapDelegate has no setContentView call");
    }

    @Override
    public WrappedObject addTileOverlay(TileOverlayOptions options) throws RemoteException {
        // The options are written flagged, null as a lone 0. The reply's binder, for the new tile
        // overlay, is wrapped by BinderHelper.toWrappedObject.
        return call(13, data -> writeTyped(data, options), reply -> BinderHelper.toWrappedObject(reply.readStrongBinder()));
    }
}
