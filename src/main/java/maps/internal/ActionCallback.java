/*
 * Binder callback interface that reports whether a requested action succeeded or failed.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface ActionCallback extends IInterface {
   void onSuccess() throws RemoteException;

   void onFailure() throws RemoteException;
}
