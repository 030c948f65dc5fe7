package maps.internal;

import android.os.IInterface;

/** A Street View panorama, as CreatorDelegate.createStreetViewDelegate hands it out. */
public interface StreetViewPanoramaDelegate extends IInterface {
}
