/*
 * Stand-in for the device's Google Play services, as far as the app asks GoogleApiAvailability:
 * a phone that runs this app has them installed and up to date, while the Robolectric host has
 * none (it answers SERVICE_INVALID). The host's runs (host.StartApp, the job tests) take this
 * shadow with @Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages =
 * ShadowGoogleApiAvailability.PACKAGE), so that Robolectric instruments Play services' package.
 */
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    public static final String PACKAGE = "com.google.android.gms.common";

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
