package binder;

import android.os.IInterface;

/** The maps renderer's initializer, as a map creator hands it out (CreatorDelegate.getMapsInitializer). */
public interface MapsInitializer extends IInterface {
}
