// Stand-in for Google Play services on the device, which Robolectric's device doesn't have: a test that
// runs on "a phone with Play services" names this shadow (@Config(shadows = [...])), and
// GoogleApiAvailability then reports them available.
package host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = GoogleApiAvailability::class, isInAndroidSdk = false)
class ShadowGoogleApiAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
