// Stand-in for fused location (play-services-location answers only through Google Play services
// on a device): it hands on to Android's LocationManager, giving the newest last known location
// among the enabled providers, or null when none has one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            // Returned already complete, while the real client completes its task later through
            // Google Play services.
            return Tasks.forResult(newest);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
