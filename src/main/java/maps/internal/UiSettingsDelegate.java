package maps.internal;

import android.os.IInterface;

/** The map's UI settings (zoom controls, gestures, compass), as GoogleMapDelegate.getUiSettings hands them out. */
public interface UiSettingsDelegate extends IInterface {
}
