package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import wrapper.VideoNavDirections;

public interface Projection extends IInterface {
   @NonNull
   LatLng fromScreenLocation(@NonNull VideoNavDirections point) throws RemoteException;
}
