// Stand-in for Google Maps (play-services-maps draws only through Google Play services on a device):
// it keeps the markers and the click listener; SupportMapFragment's surface feeds it the taps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
        markers.clear();
    }

    /**
     * Draws nothing and returns void; the real addMarker returns the Marker it shows.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
