package binder;

import android.os.BadParcelableException;
import android.os.Parcel;

import wrapper.ObjectWrapper;

/** Reading and writing the maps binder calls' parcels. */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    /** Checks that a call's arguments were read to the end: a parcel with more in it belongs to another call shape. */
    public static void enforceNoDataAvail(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }

    /** Writes a wrapped object as its binder (null stays null). */
    public static void writeWrapper(Parcel reply, ObjectWrapper wrapper) {
        reply.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
    }

    public static void writeBoolean(Parcel reply, boolean value) {
        reply.writeInt(value ? 1 : 0);
    }
}
