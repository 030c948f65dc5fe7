/*
 * Robolectric tests of binder stub classes for map callbacks. Each test subclasses a stub,
 * overrides its callbacks and drives it with raw Parcel transactions. dispatch writes the
 * interface token and the arguments, calls transact and rewinds the reply. Replies that carry a
 * value are read past their exception header with readException. Callbacks that receive a wrapped
 * object record in received which callback ran and whether the object wrapped the marker. The last
 * tests check that the stub refuses unknown codes, a wrong descriptor and surplus arguments.
 */
package maps.internal

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import binder.BinderStub
import binder.WrappedObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wrapper.ObjectWrapper

@RunWith(RobolectricTestRunner::class)
class BinderStubsTest {
    /**
     * dispatch writes this binder as the only argument by default, so callbacks can tell whether
     * what they got wraps this very object.
     */
    private val marker = Binder()
    private val received = mutableListOf<String>()

    /** Dispatches transaction [code] to the stub as the maps SDK would send it; the reply, read from its start. */
    private fun BinderStub.dispatch(
        code: Int,
        descriptor: String = interfaceDescriptor!!,
        write: Parcel.() -> Unit = { writeStrongBinder(marker) },
    ): Parcel {
        // Rewinding after the writes makes the stub read from the token onward instead of from the
        // end of the data.
        val data = Parcel.obtain().apply { writeInterfaceToken(descriptor); write(); setDataPosition(0) }
        val reply = Parcel.obtain()
        // transact returns false for a code the stub does not handle, and check turns that into an
        // IllegalStateException that names the code.
        check(transact(code, data, reply, 0)) { "transaction $code not handled" }
        return reply.apply { setDataPosition(0) }
    }

    private fun seen(name: String, marker: WrappedObject?) {
        // The parameter shadows the field, hence this.marker. A null argument, or one wrapping
        // another binder, is recorded as "(?)".
        received += name + if (marker?.asBinder() === this.marker) "(marker)" else "(?)"
    }

    private val dragListener = object : OnMarkerDragListenerStub() {
        override fun onMarkerDragStart(marker: WrappedObject?) = seen("start", marker)
        override fun onMarkerDrag(marker: WrappedObject?) = seen("drag", marker)
        override fun onMarkerDragEnd(marker: WrappedObject?) = seen("end", marker)
    }

    @Test
    fun `subclassed stubs receive the map's callbacks`() {
        var map: GoogleMapDelegate? = null
        val mapBinder = Binder()
        object : OnMapReadyCallbackStub() {
            override fun onMapReady(googleMapDelegate: GoogleMapDelegate?) { map = googleMapDelegate }
        }.dispatch(1) { writeStrongBinder(mapBinder) }
        // The delegate is built around the binder from the parcel, so asBinder returns that same
        // object.
        assertSame(mapBinder, map!!.asBinder())

        (1..3).forEach { dragListener.dispatch(it) }
        assertEquals(listOf("start(marker)", "drag(marker)", "end(marker)"), received)

        val window = Binder()
        val contents = Binder()
        val adapter = object : InfoWindowAdapterStub() {
            override fun getInfoWindow(marker: WrappedObject?) = ObjectWrapper { window }
            override fun getInfoContents(marker: WrappedObject?) = ObjectWrapper { contents }
        }
        assertSame(window, adapter.dispatch(1).apply { readException() }.readStrongBinder())
        assertSame(contents, adapter.dispatch(2).apply { readException() }.readStrongBinder())

        val button = object : OnMyLocationButtonClickListenerStub() {
            override fun onMyLocationButtonClick(marker: WrappedObject?) = true.also { seen("click", marker) }
        }
        // A Boolean return travels as an int, so true reads back as 1.
        assertEquals(1, button.dispatch(1).apply { readException() }.readInt())
        assertEquals("click(marker)", received.last())
    }

    @Test
    fun `a map in another process is reached through its binder`() {
        var call: Pair<Int, Int>? = null
        // A plain Binder plays the remote map. It checks the token, records the code and the first
        // int, and answers with no exception, so the delegate can reach it only through transact.
        val remoteMap = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate")
                call = code to data.readInt()
                reply!!.writeNoException()
                return true
            }
        }
        var map: GoogleMapDelegate? = null
        object : OnMapReadyCallbackStub() {
            override fun onMapReady(googleMapDelegate: GoogleMapDelegate?) { map = googleMapDelegate }
        }.dispatch(1) { writeStrongBinder(remoteMap as IBinder) }

        map!!.setMapType(4)
        assertEquals(16 to 4, call) // IGoogleMapDelegate.setMapType, MAP_TYPE_HYBRID
    }

    @Test
    fun `an unknown transaction code is not handled`() {
        val data = Parcel.obtain().apply { writeInterfaceToken(dragListener.interfaceDescriptor!!); setDataPosition(0) }
        // The drag listener does not handle code 4, so transact returns false and no callback
        // runs.
        assertFalse(dragListener.transact(4, data, Parcel.obtain(), 0))
        assertTrue(received.isEmpty())
    }

    // a binder call's exception travels back in its reply
    @Test(expected = SecurityException::class)
    fun `a call for another interface is refused`() {
        // The token names a different interface than the stub's descriptor, so no drag callback is
        // reached.
        dragListener.dispatch(1, descriptor = "com.google.android.gms.maps.internal.IOnMapClickListener").readException()
    }

    @Test(expected = BadParcelableException::class)
    fun `a call with more arguments than the method takes is refused`() {
        // The int left over after the single binder argument is what the stub refuses.
        dragListener.dispatch(1) { writeStrongBinder(marker); writeInt(7) }.readException()
    }
}
