// Stand-in for Google Maps (play-services-maps draws only through Google Play services on a device):
// the map is a plain surface, and a tap at (x, y) becomes a LatLng by an equirectangular mapping
// of the view (left -180, right 180, top 90, bottom -90) that goes to the map's click listener.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(inflater.getContext());
        surface.setBackgroundColor(Color.rgb(170, 211, 223));
        surface.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && map.onMapClickListener != null) {
                // A tap three quarters across and a quarter down gives (45, 90), unlike the real
                // camera projection.
                double longitude = -180 + 360 * event.getX() / view.getWidth();
                double latitude = 90 - 180 * event.getY() / view.getHeight();
                map.onMapClickListener.onMapClick(new LatLng(latitude, longitude));
            }
            return true;
        });
        return surface;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
