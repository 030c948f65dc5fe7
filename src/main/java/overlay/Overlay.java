package overlay;

import android.os.IInterface;

/** A remote map overlay (GoogleMapDelegate.removeOverlay). */
public interface Overlay extends IInterface {
}
