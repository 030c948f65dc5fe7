/*
 * Callback that receives the GoogleMapDelegate requested through getMapAsync.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
   void onMapReady(GoogleMapDelegate googleMapDelegate) throws RemoteException;
}
