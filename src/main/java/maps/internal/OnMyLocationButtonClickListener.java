/*
 * Binder callback for a my-location button click, receiving a wrapped object and returning a
 * boolean result.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import binder.WrappedObject;

public interface OnMyLocationButtonClickListener extends IInterface {
   boolean onMyLocationButtonClick(WrappedObject object) throws RemoteException;
}
