package wrapper;

import android.os.IInterface;

/** An object wrapped to cross a binder call (the maps SDK's object wrapper): a view, a camera update, a point. */
public interface ObjectWrapper extends IInterface {
}
