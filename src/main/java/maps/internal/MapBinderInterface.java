/*
 * Marker interface that adds no methods beyond the IInterface binder contract.
 */
package maps.internal;

import android.os.IInterface;

public interface MapBinderInterface extends IInterface {
}
